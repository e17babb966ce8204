/*
 * Failure handler for a remote removal. removeSelection already dropped the selection locally, so
 * it is put back with its earlier betref when no other request is queued. Either way the queue
 * advances and loading stops.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class RemoveSelectionErrorCallback extends SuccessCallback<VolleyError> {
    final BetslipManager2 manager;
    final String selectionId;
    final String betRef;

    RemoveSelectionErrorCallback(BetslipManager2 manager, String selectionId, String betRef) {
        this.manager = manager;
        this.selectionId = selectionId;
        this.betRef = betRef;
    }

    public void accept(VolleyError error) {
        if (manager.requestQueue.size() == 0) {
            manager.putSelection(selectionId, betRef);
        }

        manager.requestQueue.runNext();

        if (manager.listener != null)
            manager.listener.onLoading(false);
    }
}
