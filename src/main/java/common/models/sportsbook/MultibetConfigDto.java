/*
 * Holds the multibet switches, one for the feature and one for placement, plus an AmountsDto. Each
 * is set and read as given.
 */
package common.models.sportsbook;

public class MultibetConfigDto {
    private boolean mbe;
    private boolean mbpe;
    /**
     * No default is set, so getAmounts returns null until setAmounts is called.
     */
    private AmountsDto amt;

    public AmountsDto getAmounts() {
        return amt;
    }

    public boolean isMultibetEnabled() {
        return mbe;
    }

    public boolean isMultibetPlacementEnabled() {
        return mbpe;
    }

    public void setAmounts(AmountsDto amounts) {
        this.amt = amounts;
    }

    public void setMultibetEnabled(boolean multibetEnabled) {
        this.mbe = multibetEnabled;
    }

    public void setMultibetPlacementEnabled(boolean multibetPlacementEnabled) {
        this.mbpe = multibetPlacementEnabled;
    }
}
