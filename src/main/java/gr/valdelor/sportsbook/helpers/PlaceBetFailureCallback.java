/*
 * Failure handler for the slip status poll. Timeouts, server errors and lost connections keep the
 * saved placement parameters, so the next poll can reuse their genUID. Any other error deletes
 * them, and either way the poll timer is reset.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import common.helpers.AppPrefs;
import common.helpers.SuccessCallback;

class PlaceBetFailureCallback extends SuccessCallback<VolleyError> {
    final BetslipManager2 manager;

    PlaceBetFailureCallback(BetslipManager2 manager) {
        this.manager = manager;
    }

    public void accept(VolleyError err) {
        boolean retry = err instanceof TimeoutError || err instanceof ServerError || err instanceof NoConnectionError;

        if (!retry) {
            AppPrefs.removePref("PLACEBET_STATUS_PARAMS");
        }

        manager.resetSlipPollTimer();
    }
}
