/*
 * Success handler for the betslip limits request: passes only the limits payload, not the whole
 * response, to the caller's callback, then frees the queue and stops the loading indicator started
 * by fetchBetslipLimits.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.BetslipLimitsDto;

class BetslipLimitsCallback extends SuccessCallback<BaseResponse<BetslipLimitsDto>> {
    final BetslipManager2 manager;
    final SuccessCallback callback;

    BetslipLimitsCallback(BetslipManager2 manager, SuccessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void accept(BaseResponse<BetslipLimitsDto> resp) {
        if (callback != null) {
            callback.accept(resp.getData());
        }

        // Releases the slot held by this request so the next queued action can start.
        manager.requestQueue.runNext();

        if (manager.listener != null)
            manager.listener.onLoading(false);
    }
}
