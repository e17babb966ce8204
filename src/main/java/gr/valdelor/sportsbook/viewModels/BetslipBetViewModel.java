/*
 * Wraps one betslip bet and builds two lookup keys from it once, at construction, so the betslip
 * can index the bet by either key. Later changes to the wrapped bet do not update the keys.
 */
package gr.valdelor.sportsbook.viewModels;

import common.models.BaseModelDto;

import common.helpers.AppUtils;
import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;

public class BetslipBetViewModel extends BaseViewModel {
    private String selectionKey;
    private String betKey;
    private BetslipBetDto bet;

    public BetslipBetViewModel(BetslipBetDto model) {
        this.bet = model;
        // Uses the bet parts tag when selection ids are empty, so ids "X" with type "T" give
        // "X-T", and empty ids with tag "P" give "P-T".
        this.selectionKey = String.format("%s-%s", AppUtils.isNonEmptyString(model.getSelectionIds()) ? model.getSelectionIds() : model.getBetPartsTag(), model.getBetType());
        this.betKey = String.format("%s-%s", model.getBetPartsTag(), model.getBetType());
    }

    public String getBetKey() {
        return this.betKey;
    }

    public String getSelectionKey() {
        return this.selectionKey;
    }

    @Override
    public BaseModelDto getModel() {
        return getBet();
    }

    public BetslipBetDto getBet() {
        return this.bet;
    }
}
