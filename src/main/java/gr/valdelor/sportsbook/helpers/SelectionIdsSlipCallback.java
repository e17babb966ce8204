/*
 * Success handler for the selection-id slip fetch queued by addSelectionsByIds. It drops any view
 * model that isn't a BetSelectionViewModel, installs the returned slip, notifies observers if
 * nothing else is queued and frees the queue.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.viewModels.BetSelectionViewModel;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;

class SelectionIdsSlipCallback extends SuccessCallback<BaseResponse<BetslipDto>> {
    final BetslipManager2 manager;

    SelectionIdsSlipCallback(BetslipManager2 manager) {
        this.manager = manager;
    }

    public void accept(BaseResponse<BetslipDto> slipResponse) {
        if (manager.betslipViewModel != null && !(manager.betslipViewModel instanceof BetSelectionViewModel)) {
            manager.betslipViewModel = null;
        }

        BetslipViewModel model = new BetslipViewModel(slipResponse.getData());
        BetslipManager2.getInstance().setSlipModel(model);

        // A non-empty queue means another slip request will follow, so the resync and notification
        // wait for it.
        if (manager.requestQueue.size() == 0) {
            manager.onBetFinished(true);
        }

        manager.requestQueue.runNext();
    }
}
