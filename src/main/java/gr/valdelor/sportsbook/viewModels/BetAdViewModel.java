/*
 * Wraps whichever single ad kind a slot shows (bet of the day, offer, virtuals, donation or
 * unified offer) behind one view model. Each constructor stores one child view model and takes
 * betAd from it, leaving the other children null. The update methods push a new DTO into the
 * matching child and also replace betAd, so getModel returns the latest DTO. updateOffer,
 * updateVirtuals and updateBetOfDay need their child to exist, while updateDonation and
 * updateUnifiedOffer do nothing without one.
 */
package gr.valdelor.sportsbook.viewModels;

import android.os.Handler;

import common.models.BaseModelDto;

import gr.valdelor.sportsbook.models.BetAdDonationDto;
import gr.valdelor.sportsbook.models.BetAdDto;
import gr.valdelor.sportsbook.models.BetAdOfferDto;
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto;
import gr.valdelor.sportsbook.models.BetAdVirtualsDto;
import gr.valdelor.sportsbook.models.BetOfDayDto;

public class BetAdViewModel extends BaseViewModel {

    private BetAdDto betAd;
    private BetOfDayViewModel betOfDay;
    private BetAdOfferViewModel offerViewModel;
    private BetAdVirtualsViewModel virtualsViewModel;
    private BetAdDonationViewModel donationViewModel;
    private BetAdUnifiedOfferViewModel unifiedOfferViewModel;

    public BetAdViewModel(BetOfDayViewModel betOfDayViewModel) {
        this.betAd = betOfDayViewModel.getBetOfDay();
        this.betOfDay = betOfDayViewModel;
    }

    @Override
    public BaseModelDto getModel() {
        return betAd;
    }

    public BetAdDonationViewModel getDonationViewModel() {
        return donationViewModel;
    }

    public BetAdOfferViewModel getOfferViewModel() {
        return offerViewModel;
    }

    public BetAdUnifiedOfferViewModel getUnifiedOfferViewModel() {
        return unifiedOfferViewModel;
    }

    public BetOfDayViewModel getBetOfDay() {
        return betOfDay;
    }

    public BetAdVirtualsViewModel getVirtualsViewModel() {
        return virtualsViewModel;
    }

    public BetAdDto getBetAd() {
        return betAd;
    }

    /**
     * Without a donation child the call is a no-op, and betAd keeps its old value.
     */
    public void updateDonation(BetAdDonationDto donation) {
        if (donationViewModel != null) {
            donationViewModel.setDonation(donation);
            this.betAd = donation;
        }
    }

    public void updateOffer(BetAdOfferDto offer) {
        offerViewModel.setOffer(offer);
        this.betAd = offer;
    }

    public void updateUnifiedOffer(BetAdUnifiedOfferDto offer) {
        if (unifiedOfferViewModel != null) {
            unifiedOfferViewModel.setUnifiedOffer(offer);
            this.betAd = offer;
        }
    }

    public void updateVirtuals(BetAdVirtualsDto virtuals) {
        virtualsViewModel.setBetAdVirtuals(virtuals);
        this.betAd = virtuals;
    }

    /**
     * Replaces the bet-of-day DTO. If the child has no handler yet, it starts the child's timer
     * with the given handler; otherwise it hands the child the new handler through changeHandler
     * instead of starting the timer again.
     */
    public void updateBetOfDay(BetOfDayDto betOfDay, Handler handler) {
        this.betOfDay.setBetOfDay(betOfDay);
        this.betAd = betOfDay;

        if (this.betOfDay.getHandler() == null) {
            this.betOfDay.startTimer(handler);
        }
        else {
            this.betOfDay.changeHandler(handler);
        }
    }

    /**
     * Like the one above, each of these constructors sets only its own child and takes betAd from
     * that child's DTO.
     */
    public BetAdViewModel(BetAdOfferViewModel offerViewModel) {
        this.betAd = offerViewModel.getOffer();
        this.offerViewModel = offerViewModel;
    }

    public BetAdViewModel(BetAdVirtualsViewModel virtualsViewModel) {
        this.betAd = virtualsViewModel.getBetAdVirtuals();
        this.virtualsViewModel = virtualsViewModel;
    }

    public BetAdViewModel(BetAdDonationViewModel donationViewModel) {
        this.betAd = donationViewModel.getDonation();
        this.donationViewModel = donationViewModel;
    }

    public BetAdViewModel(BetAdUnifiedOfferViewModel unifiedOfferViewModel) {
        this.betAd = unifiedOfferViewModel.getUnifiedOffer();
        this.unifiedOfferViewModel = unifiedOfferViewModel;
    }
}
