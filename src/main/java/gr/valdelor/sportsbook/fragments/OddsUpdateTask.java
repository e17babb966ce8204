/*
 * Timer task that turns BetslipManager polling off, parses its held text as a decimal and sends
 * that number as the new stake. OddsUpdateCallback collapses the part's cell when the update
 * fails.
 */
package gr.valdelor.sportsbook.fragments;

import gr.valdelor.sportsbook.helpers.BetslipManager;

import java.util.TimerTask;

class OddsUpdateTask extends TimerTask {
    final BetslipFragment fragment;
    final String oddsText;
    final BetslipFragment.BetPartState partState;

    OddsUpdateTask(BetslipFragment fragment, String oddsText, BetslipFragment.BetPartState partState) {
        this.fragment = fragment;
        this.oddsText = oddsText;
        this.partState = partState;
    }

    @Override
    public void run() {
        BetslipManager.getInstance().setPolling(false);
        try {
            // Commas are turned into dots before parsing, so "1,5" becomes 1.5.
            double stake = Double.parseDouble(oddsText.replace(",", "."));
            BetslipManager.getInstance().updateStake(stake, new OddsUpdateCallback(this));
        } catch (Exception ex) {
            // input that is not a number is ignored
        }
    }
}
