package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.viewModels.BetSelectionViewModel;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;

/**
 * Applies the slip returned for added bet refs. A selected view model that is not a
 * BetSelectionViewModel is dropped, since it may not match the new slip.
 */
class BetrefsSlipCallback extends SuccessCallback<BaseResponse<BetslipDto>> {
    final BetslipManager2 manager;
    final SuccessCallback callback;

    BetrefsSlipCallback(BetslipManager2 manager, SuccessCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    public void accept(BaseResponse<BetslipDto> slipResponse) {
        if (manager.betslipViewModel != null && !(manager.betslipViewModel instanceof BetSelectionViewModel)) {
            manager.betslipViewModel = null;
        }

        BetslipViewModel model = new BetslipViewModel(slipResponse.getData());
        BetslipManager2.getInstance().setSlipModel(model);

        // The caller gets the model before the resync, which runs only if nothing else is pending
        // (the queue's slot is released first: a running queue is never idle).
        if (callback != null) {
            callback.accept(model);
        }

        manager.requestQueue.runNext();

        if (manager.requestQueue.size() == 0) {
            manager.onBetFinished(true);
        }
    }
}
