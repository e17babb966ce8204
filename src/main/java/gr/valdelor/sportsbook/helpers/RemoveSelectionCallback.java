/*
 * Success handler for the remote removal queued by removeSelection. It installs the returned slip
 * and notifies observers when nothing else is queued. It then frees the queue, runs the caller's
 * completion action and stops the loading indicator.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.viewModels.BetSelectionViewModel;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;

class RemoveSelectionCallback extends SuccessCallback<BaseResponse<BetslipDto>> {
    final BetslipManager2 manager;
    final Runnable runnable;

    RemoveSelectionCallback(BetslipManager2 manager, Runnable runnable) {
        this.manager = manager;
        this.runnable = runnable;
    }

    public void accept(BaseResponse<BetslipDto> slipResponse) {
        // Only a BetSelectionViewModel survives a slip change; any other kind of view model is
        // cleared.
        if (manager.betslipViewModel != null && !(manager.betslipViewModel instanceof BetSelectionViewModel)) {
            manager.betslipViewModel = null;
        }

        BetslipViewModel model = new BetslipViewModel(slipResponse.getData());
        BetslipManager2.getInstance().setSlipModel(model);

        if (manager.requestQueue.size() == 0) {
            manager.onBetFinished(true);
        }
        manager.requestQueue.runNext();

        // The completion action runs after runNext, and only on success.
        if (runnable != null)
            runnable.run();

        if (manager.listener != null)
            manager.listener.onLoading(false);
    }
}
