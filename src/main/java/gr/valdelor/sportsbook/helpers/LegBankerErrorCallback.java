/*
 * Failure handler for a banker request: leaves the slip untouched and reports false to the caller,
 * then frees the queue slot and stops the loading indicator started by setLegBankerAsync.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class LegBankerErrorCallback extends SuccessCallback<VolleyError> {
    final BetslipManager2 manager;
    final SuccessCallback callback;

    LegBankerErrorCallback(BetslipManager2 manager, SuccessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void accept(VolleyError error) {
        if (callback != null) {
            callback.accept(false);
        }

        manager.requestQueue.runNext();

        if (manager.listener != null)
            manager.listener.onLoading(false);
    }
}
