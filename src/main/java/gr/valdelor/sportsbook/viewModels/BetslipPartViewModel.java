/*
 * Wraps one betslip part with display flags that the betslip view models in this package set: low
 * odds, non-combinable, and an error flag that makes the part unavailable, as suspension does. The
 * key builders store their last result in fields.
 */
package gr.valdelor.sportsbook.viewModels;

import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.betslip.BetslipPartDto;

public class BetslipPartViewModel extends BaseViewModel {
    private BetslipPartDto part;
    private String partTagKey;
    private String selectionKey;
    private boolean nonCombinable = false;
    private boolean hasError = false;
    private boolean lowOdds = false;

    public BetslipPartViewModel(BetslipPartDto model) {
        this.part = model;
    }

    public String getDefaultPartKey() {
        return this.buildPartKey("SGL");
    }

    /**
     * Stores and returns "partTag-prefix". getDefaultPartKey passes "SGL", so tag "P1" gives
     * "P1-SGL". Each call overwrites the stored key, and the selection key builder works the same
     * way.
     */
    public String buildPartKey(String prefix) {
        this.partTagKey = String.format("%s-%s", this.getPart().getPartTag(), prefix);
        return this.partTagKey;
    }

    public String getDefaultSelectionKey() {
        return this.buildSelectionKey("SGL");
    }

    public String buildSelectionKey(String prefix) {
        this.selectionKey = String.format("%s-%s", this.getPart().getSelectionId(), prefix);
        return this.selectionKey;
    }

    @Override
    public BaseModelDto getModel() {
        return getPart();
    }

    public BetslipPartDto getPart() {
        return this.part;
    }

    /**
     * A suspended part counts as unavailable even when no error flag is set.
     */
    public boolean isUnavailable() {
        return this.getPart().isSuspended() || hasError;
    }

    public boolean isLowOdds() {
        return lowOdds;
    }

    public boolean isNonCombinable() {
        return nonCombinable;
    }

    /**
     * Package-private, so only classes in this package, such as BetslipViewModel during its leg
     * pass, can set the flag.
     */
    void setLowOdds(boolean lowOdds) {
        this.lowOdds = lowOdds;
    }

    public void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    void setNonCombinable(boolean nonCombinable) {
        this.nonCombinable = nonCombinable;
    }
}
