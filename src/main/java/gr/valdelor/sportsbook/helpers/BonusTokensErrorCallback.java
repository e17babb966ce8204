/*
 * Failure handler for the token fetch: keeps the previous tokens and only restarts the free-bet
 * countdown, which also frees the queue slot.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class BonusTokensErrorCallback extends SuccessCallback<VolleyError> {
    final BetslipManager2 manager;

    BonusTokensErrorCallback(BetslipManager2 manager) {
        this.manager = manager;
    }

    public void accept(VolleyError err) {
        manager.resetFreeBetPollTimer();
    }
}
