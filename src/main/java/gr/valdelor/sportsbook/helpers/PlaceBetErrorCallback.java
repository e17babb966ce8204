/*
 * Failure handler for the betslip limits request: reports null to the caller in place of limits,
 * then frees the queue slot and stops the loading indicator.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class PlaceBetErrorCallback extends SuccessCallback<VolleyError> {
    final BetslipManager2 manager;
    final SuccessCallback callback;

    PlaceBetErrorCallback(BetslipManager2 manager, SuccessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void accept(VolleyError err) {
        if (callback != null) {
            callback.accept(null);
        }

        manager.requestQueue.runNext();

        if (manager.listener != null)
            manager.listener.onLoading(false);
    }
}
