/*
 * Holds one offer ad DTO for display. setOffer accepts the generic base model type and casts it,
 * so a DTO of another type throws ClassCastException there.
 */
package gr.valdelor.sportsbook.viewModels;

import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetAdOfferDto;

public class BetAdOfferViewModel extends BaseViewModel {

    private BetAdOfferDto offer;

    public BetAdOfferViewModel(BetAdOfferDto offer) {
        this.offer = offer;
    }

    @Override
    public BaseModelDto getModel() {
        return offer;
    }

    public BetAdOfferDto getOffer() {
        return offer;
    }

    public void setOffer(BaseModelDto model) {
        this.offer = (BetAdOfferDto) model;
    }
}
