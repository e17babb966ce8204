/*
 * Success handler for a multi-bet resubmit: passes the returned slip to applySlipUpdate, the same
 * path as a single update, so the slip is installed, the queue advances and the callback gets
 * true.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.BetslipDto;

class BetsCallback extends SuccessCallback<BaseResponse<BetslipDto>> {
    final BetslipManager2 manager;
    final SuccessCallback callback;

    BetsCallback(BetslipManager2 manager, SuccessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void accept(BaseResponse<BetslipDto> resp) {
        manager.applySlipUpdate(resp, callback);
    }
}
