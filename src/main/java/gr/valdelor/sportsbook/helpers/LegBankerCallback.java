/*
 * Success handler for a banker request: installs the returned slip, notifies observers and reports
 * true, then frees the queue and stops the loading indicator started by setLegBankerAsync.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;

class LegBankerCallback extends SuccessCallback<BaseResponse<BetslipDto>> {
    final BetslipManager2 manager;
    final SuccessCallback callback;

    LegBankerCallback(BetslipManager2 manager, SuccessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void accept(BaseResponse<BetslipDto> slipResponse) {
        BetslipViewModel model = new BetslipViewModel(slipResponse.getData());
        BetslipManager2.getInstance().setSlipModel(model);
        manager.refreshSlip();

        // The caller hears true before runNext is called, so it sees the new slip first.
        if (callback != null) {
            callback.accept(true);
        }

        manager.requestQueue.runNext();

        if (manager.listener != null)
            manager.listener.onLoading(false);
    }
}
