/*
 * Describes one bet update by tag, type, amount and leg sort, all set in the constructor, plus a
 * bonus token id and its checked flag that are set later.
 */
package gr.valdelor.sportsbook.models.options;

public class BetUpdateOptions {
    private String tag, type, legSort, bonusTokenId, amount;
    private Boolean bonusTokenIdChecked;

    public BetUpdateOptions(String tag, String type, String amount, String legSort) {
        this.tag = tag;
        this.type = type;
        // Comma decimal separators become dots, so "12,50" becomes "12.50". Every comma is
        // replaced, so "1,000,50" gives "1.000.50". amount must not be null, or contains throws.
        if (amount.contains(","))
            this.amount = amount.replaceAll(",", ".");
        else
            this.amount = amount;
        this.legSort = legSort;
    }

    public String getAmount() {
        return amount;
    }

    public String getBonusTokenId() {
        return bonusTokenId;
    }

    public String getLegSort() {
        return legSort;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    /**
     * bonusTokenIdChecked is a Boolean unboxed here, so setBonusTokenIdChecked must be called
     * first.
     */
    public boolean isBonusTokenIdChecked() {
        return bonusTokenIdChecked;
    }

    /**
     * Stores the text unchanged; the comma conversion happens only in the constructor.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBonusTokenId(String bonusTokenId) {
        this.bonusTokenId = bonusTokenId;
    }

    public void setBonusTokenIdChecked(boolean bonusTokenIdChecked) {
        this.bonusTokenIdChecked = bonusTokenIdChecked;
    }

    public void setLegSort(String legSort) {
        this.legSort = legSort;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
