/*
 * Handles a successful bet response without reading it: when the placer's queue is empty it calls
 * onBetFinished(true), and in either case it runs the next queued request.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.BetslipDto;

class PlaceBetSuccessListener extends SuccessCallback<BaseResponse<BetslipDto>> {
    final BaseBetslipPlacer placer;

    PlaceBetSuccessListener(BaseBetslipPlacer placer) {
        this.placer = placer;
    }

    @Override
    public void accept(BaseResponse<BetslipDto> data) {
        if (placer.requestQueue.size() == 0) {
            placer.onBetFinished(true);
        }
        placer.requestQueue.runNext();
    }
}
