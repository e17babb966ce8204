/*
 * Timer task that runs after a placement is reported as pending. It queues a follow-up request
 * that carries the response's error slip data as slip data and its placement reference as the
 * hash. The original callback and the speed flag (betType 1) are kept.
 */
package gr.valdelor.sportsbook.helpers;

import gr.valdelor.sportsbook.models.betslip.BetslipDto;
import gr.valdelor.sportsbook.models.betslip.BetslipPlaceResponseDto;

import java.util.TimerTask;

class PendingPlacementTask extends TimerTask {
    final PlaceResponseCallback outer;
    final BetslipPlaceResponseDto response;

    PendingPlacementTask(PlaceResponseCallback outer, BetslipPlaceResponseDto response) {
        this.outer = outer;
        this.response = response;
    }

    /**
     * Runs on the Timer's own thread, not the main thread.
     */
    public void run() {
        BetslipManager2 manager = outer.manager;
        BetslipDto betslip = manager.slipModel != null ? outer.manager.slipModel.getModel() : null;
        String errorSlipdata = response.getErrorSlipdata();
        String placementReference = response.getPlacementReference();
        PlaceResponseCallback owner = outer;
        manager.placeBetAsync(betslip, errorSlipdata, placementReference, owner.betType == 1, owner.callback);
    }
}
