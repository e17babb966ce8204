/*
 * Success handler for the slip status poll sent by placeBetByHash. A result that arrives during a
 * single bet or a placement is dropped. Otherwise a receipt is reported as an accepted placement,
 * and any other slip replaces the current one.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;
import gr.valdelor.sportsbook.viewModels.BetslipViewModel;

class PlaceBetCallback extends SuccessCallback<BaseResponse<BetslipDto>> {
    final BetslipManager2 manager;

    PlaceBetCallback(BetslipManager2 manager) {
        this.manager = manager;
    }

    public void accept(BaseResponse<BetslipDto> resp) {
        // A placement in progress wins: the poll result is discarded and only the timer is reset.
        if (manager.isSingleBet() || manager.placingBet || manager.isPlacing()) {
            manager.resetSlipPollTimer();
        } else {
            // A null response installs nothing and just rearms the poll.
            if (resp != null) {
                // A receipt means the bet was settled as accepted. It is reported as type 0 with
                // no callback, and only if a listener exists; otherwise the poll timer is reset.
                if (resp.getData().getReceipt() != null) {
                    if (manager.listener != null) {
                        BetslipPlaceResponseDto betResponse = new BetslipPlaceResponseDto();
                        betResponse.setAccepted(true);
                        betResponse.setReceipt(resp.getData().getReceipt());
                        manager.onPlaceBetSuccess(betResponse, 0, null);
                    } else {
                        manager.resetSlipPollTimer();
                    }
                    return;
                } else {
                    // With no receipt the slip is still open, so the server's copy is installed
                    // and observers are notified before the poll is rearmed.
                    BetslipViewModel model = new BetslipViewModel(resp.getData());
                    manager.setSlipModel(model);
                    manager.refreshSlip();
                }
            }
            manager.resetSlipPollTimer();
        }
    }
}
