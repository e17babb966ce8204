/*
 * Handles a failed unsettled-bets fetch. It clears the manager's in-flight flag and resends a
 * reload that was refused meanwhile. If the failed fetch was a reload, it restarts the full-reload
 * timer. It then notifies observers, resumes polling when the device is enabled, and drops the
 * etag unless the server answered 304.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.DeviceHelper;
import common.helpers.SuccessCallback;

class BetsFetchErrorListener extends SuccessCallback<VolleyError> {
    private final BetsFetchTask task;

    BetsFetchErrorListener(BetsFetchTask task) {
        this.task = task;
    }

    @Override
    public void accept(VolleyError arg) {
        task.manager.fetchInProgress = false;
        if (task.manager.reloadAfterFetch) {
            task.manager.reloadAfterFetch = false;
            task.manager.fetchBetsNow();
        }
        if (task.reload) {
            task.manager.reloadScheduled = false;
            task.manager.scheduleFullReload();
        }
        task.manager.notifyBetsChanged();
        if (DeviceHelper.getInstance().isEnabled()) {
            task.manager.schedulePoll();
        }
        // keeps the etag when the bets were not modified
        if (arg != null && arg.networkResponse != null &&
                arg.networkResponse.statusCode == 304) {
            return;
        }
        // Any other failure drops the etag, so the next fetch sends no X-If-None-Match header and
        // gets the full bet list.
        task.manager.etag = null;
    }
}
