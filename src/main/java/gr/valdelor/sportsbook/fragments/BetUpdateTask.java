/*
 * Timer task that sends one bet update for a selection. It reads the bet from its view model,
 * turns off BetslipManager2 polling, and builds BetUpdateOptions from the bet's parts tag, bet
 * type and leg sort plus the selection key. It then passes the options to the fragment's betslip
 * manager asynchronously. BetUpdateCallback restores the part's amount when the update does not
 * report success.
 */
package gr.valdelor.sportsbook.fragments;

import gr.valdelor.sportsbook.helpers.BetslipManager2;
import gr.valdelor.sportsbook.models.betslip.BetslipBetDto;
import gr.valdelor.sportsbook.models.options.BetUpdateOptions;
import gr.valdelor.sportsbook.viewModels.BetslipBetViewModel;

import java.util.TimerTask;

class BetUpdateTask extends TimerTask {
    final BetslipFragment fragment;
    final BetslipBetViewModel betViewModel;
    final String selectionKey;
    final BetslipFragment.BetPartState partState;

    BetUpdateTask(BetslipFragment fragment, BetslipBetViewModel betViewModel, String selectionKey, BetslipFragment.BetPartState partState) {
        this.fragment = fragment;
        this.betViewModel = betViewModel;
        this.selectionKey = selectionKey;
        this.partState = partState;
    }

    @Override
    public void run() {
        // Skips the run while there is no slip.
        if (BetslipManager2.getInstance().getSlipModel() == null) {
            return;
        }
        BetslipBetDto betDto = betViewModel.getBet();
        BetslipManager2.getInstance().setPollingEnabled(false);
        BetUpdateOptions options = new BetUpdateOptions(betDto.getBetPartsTag(), betDto.getBetType(), selectionKey, betDto.getLegSort());
        // On tab index 2 the view model's count becomes the bonus token id as a string, so a count
        // of 3 gives "3", and the token is marked checked. Other tabs skip both setters.
        if (fragment.betslipManager.getBetslipViewModel() != null && fragment.betslipManager.getBetslipViewModel().getTabIndex() == 2) {
            options.setBonusTokenId(fragment.betslipManager.getBetslipViewModel() != null && fragment.betslipManager.getBetslipViewModel().getTabIndex() == 2 ? String.valueOf(fragment.betslipManager.getBetslipViewModel().getCount()) : "");
            options.setBonusTokenIdChecked(true);
        }
        fragment.betslipManager.updateBetAsync(options, new BetUpdateCallback(this));
    }
}
