/*
 * Failure handler for the selection-id slip fetch: keeps the current slip, calls onBetFinished
 * only when nothing else is queued, then frees the queue slot.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class SelectionIdsErrorCallback extends SuccessCallback<VolleyError> {
    final BetslipManager2 manager;

    SelectionIdsErrorCallback(BetslipManager2 manager) {
        this.manager = manager;
    }

    public void accept(VolleyError error) {
        if (manager.requestQueue.size() == 0) {
            manager.onBetFinished(true);
        }

        manager.requestQueue.runNext();
    }
}
