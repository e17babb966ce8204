/*
 * Failure handler for the betref slip fetch: keeps the current slip, calls onBetFinished only when
 * nothing else is queued, then frees the queue slot.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class RefreshOnErrorCallback extends SuccessCallback<VolleyError> {
    final BetslipManager2 manager;

    RefreshOnErrorCallback(BetslipManager2 manager) {
        this.manager = manager;
    }

    public void accept(VolleyError err) {
        if (manager.requestQueue.size() == 0) {
            manager.onBetFinished(true);
        }
        manager.requestQueue.runNext();
    }
}
