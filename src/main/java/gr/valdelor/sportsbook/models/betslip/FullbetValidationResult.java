/*
 * Pairs a validation outcome with either an error type or a bet. The int constructor leaves the
 * bet null, the bet constructor leaves errorType at 0, and only the bet can be replaced
 * afterwards.
 */
package gr.valdelor.sportsbook.models.betslip;

import gr.valdelor.sportsbook.viewModels.BetslipBetViewModel;

public class FullbetValidationResult {

    BetslipBetViewModel mBet;
    int errorType;

    public FullbetValidationResult(int errorType) {
        this.errorType = errorType;
    }

    public FullbetValidationResult(BetslipBetViewModel bet) {
        this.mBet = bet;
    }

    public BetslipBetViewModel getBet() {
        return mBet;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setBet(BetslipBetViewModel bet) {
        this.mBet = bet;
    }
}
