/*
 * Holds one donation ad DTO for the view layer. The setter takes the generic base model and casts
 * it, so passing a DTO of another type throws ClassCastException at the cast.
 */
package gr.valdelor.sportsbook.viewModels;

import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetAdDonationDto;

public class BetAdDonationViewModel extends BaseViewModel {

    private BetAdDonationDto donation;

    public BetAdDonationViewModel(BetAdDonationDto donation) {
        this.donation = donation;
    }

    @Override
    public BaseModelDto getModel() {
        return donation;
    }

    public BetAdDonationDto getDonation() {
        return donation;
    }

    public void setDonation(BaseModelDto model) {
        this.donation = (BetAdDonationDto) model;
    }
}
