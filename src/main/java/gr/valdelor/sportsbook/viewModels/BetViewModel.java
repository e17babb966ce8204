/*
 * Wraps one BetDto for display; isBetSaved reports whether FavouritesManager holds the bet's id
 * among its favourite tournaments.
 */
package gr.valdelor.sportsbook.viewModels;

import common.models.BaseModelDto;

import gr.valdelor.sportsbook.helpers.FavouritesManager;
import gr.valdelor.sportsbook.models.BetDto;

public class BetViewModel extends BaseViewModel {

    private BetDto bet;

    public BetViewModel(BetDto bet) {
        this.bet = bet;
    }

    @Override
    public BaseModelDto getModel() {
        return getBet();
    }

    public BetDto getBet() {
        return bet;
    }

    public boolean isBetSaved() {
        return FavouritesManager.getInstance().isFavouriteTournament(bet.getBetId());
    }

    public void setBet(BaseModelDto bet) {
        // Throws ClassCastException unless the model is a BetDto.
        this.bet = (BetDto) bet;
    }
}
