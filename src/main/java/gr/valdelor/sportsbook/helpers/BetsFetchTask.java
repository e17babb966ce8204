package gr.valdelor.sportsbook.helpers;

import common.models.BaseResponse;

import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.models.BetsDto;

import java.util.HashMap;
import java.util.Map;

class BetsFetchTask implements Runnable {
    final CashoutBetsManager manager;
    final boolean reload;

    BetsFetchTask(CashoutBetsManager manager, boolean reload) {
        this.manager = manager;
        this.reload = reload;
    }

    @Override
    public void run() {
        // A reload always runs, even while another fetch is in progress; a plain update is skipped
        // then.
        if (!manager.fetchInProgress || reload) {
            boolean inFlight = manager.fetchInProgress;
            manager.fetchInProgress = true;
            Map<String, String> headers = null;
            if (manager.etag != null) {
                headers = new HashMap<>();
                // The last etag is sent so an unchanged list can come back as 304.
                headers.put("X-If-None-Match", manager.etag);
            }
            // When the request is not sent no listener runs, so the flag is cleared here. A reload
            // refused because the same one is still in flight is left to that fetch's listeners,
            // which send it again: that answer may predate what asked for this one.
            if (!new SportsbookApi<BetsDto>().getUnsettledBets(reload, headers, new BetsFetchListener(this), new BetsFetchErrorListener(this))) {
                if (inFlight) {
                    manager.reloadAfterFetch = true;
                } else {
                    manager.fetchInProgress = false;
                    manager.notifyBetsChanged();
                }
            }
        }
    }
}
