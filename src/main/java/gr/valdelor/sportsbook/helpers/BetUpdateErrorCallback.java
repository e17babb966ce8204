/*
 * Failure handler for a single-bet update: ignores the error's details and lets notifyUpdateFailed
 * clear the updating state, advance the queue and report false.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class BetUpdateErrorCallback extends SuccessCallback<VolleyError> {
    final BetslipManager2 manager;
    final SuccessCallback callback;

    BetUpdateErrorCallback(BetslipManager2 manager, SuccessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void accept(VolleyError err) {
        manager.notifyUpdateFailed(callback);
    }
}
