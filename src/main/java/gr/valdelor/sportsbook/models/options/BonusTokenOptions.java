/*
 * Pairs a bonus token id with a slip string and a checked flag, all given to the constructor and
 * changeable through setters.
 */
package gr.valdelor.sportsbook.models.options;

public class BonusTokenOptions {
    String bonusTokenId, GENSLIP;
    boolean isChecked;

    /**
     * The slip argument is stored as GENSLIP and read back through getGenslip.
     */
    public BonusTokenOptions(String slip, String bonusTokenId, boolean isChecked) {
        GENSLIP = slip;
        this.bonusTokenId = bonusTokenId;
        this.isChecked = isChecked;
    }

    public String getBonusTokenId() {
        return bonusTokenId;
    }

    public String getGenslip() {
        return GENSLIP;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setBonusTokenId(String bonusTokenId) {
        this.bonusTokenId = bonusTokenId;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setGenslip(String GENSLIP) {
        this.GENSLIP = GENSLIP;
    }
}
