/*
 * Success handler for the place and status requests sent by sendBetslip; it branches on the
 * response's own state. An accepted response goes to onPlaceBetSuccess. A pending one schedules a
 * PendingPlacementTask after the slip polling interval. A response with errors ends placing,
 * stores the server's slip data and reports the response. Any other response reaches only a
 * speed-bet caller, as null.
 */
package gr.valdelor.sportsbook.helpers;

import android.os.Bundle;

import common.helpers.AnalyticsLogger;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;

import java.util.Timer;
import java.util.TimerTask;

class PlaceResponseCallback extends SuccessCallback<BaseResponse<BetslipPlaceResponseDto>> {
    final BetslipManager2 manager;
    final int betType;
    final SuccessCallback callback;

    PlaceResponseCallback(BetslipManager2 manager, int betType, SuccessCallback callback) {
        this.manager = manager;
        this.betType = betType;
        this.callback = callback;
    }

    @Override
    public void accept(BaseResponse<BetslipPlaceResponseDto> baseResponse) {
        BetslipPlaceResponseDto placeResponse = baseResponse.getData();

        if (placeResponse.isAccepted()) {
            manager.onPlaceBetSuccess(placeResponse, betType, callback);
        } else if (placeResponse.isPlacementPending()) {
            // A fresh Timer per pending response, scheduled in milliseconds, so a 5000 ms interval
            // delays the follow-up 5 seconds. It is cancelled in finally after its single run so
            // its thread ends even if the task throws.
            final Timer timer = new Timer();
            final TimerTask t = new PendingPlacementTask(this, placeResponse);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        t.run();
                    } finally {
                        timer.cancel();
                    }
                }
            }, SiteConfigManager.getInstance().getConfig().getBetslipPollingInterval());
        } else if (placeResponse.getErrors() != null) {
            // Errors end the placement, and the slip data is synced so the next request uses the
            // server's state.
            manager.setPlacing(false);

            if (manager.getSlipModel() != null && manager.getSlipModel().getModel() != null)
                manager.getSlipModel().getModel().setSlipdata(placeResponse.getCurrentSlipData());

            if (callback != null) {
                callback.accept(placeResponse);
            }

            manager.requestQueue.runNext();

            if (manager.listener != null)
                manager.listener.onLoading(false);


            Bundle bundle = new Bundle();
            bundle.putString("success", "false");
            bundle.putString("type", BetslipManager2.getInstance().getBetTypeName(betType));
            // Logged with code 200 because the request itself succeeded; network failures log
            // their HTTP status in sendBetslip's error handler.
            bundle.putString("error_code", "200");
            AnalyticsLogger.logEvent("betslip", bundle);
        } else if (betType == 1) {
            if (callback != null) {
                callback.accept(null);
            }
        }
    }
}
