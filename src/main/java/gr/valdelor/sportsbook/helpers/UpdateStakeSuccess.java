/*
 * Handles a successful stake update: replaces the manager's slip with the server's version, then
 * lets finishPlace release the queue and report true to the caller's callback.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.MatchComboBetslipDto;
import gr.valdelor.sportsbook.viewModels.MatchComboBetslipViewModel;

class UpdateStakeSuccess extends SuccessCallback<BaseResponse<MatchComboBetslipDto>> {

   private final UpdateStakeTask task;

   UpdateStakeSuccess(UpdateStakeTask task) {
      this.task = task;
   }

   @Override
   public void accept(BaseResponse<MatchComboBetslipDto> arg) {
      MatchComboBetslipViewModel betToken = new MatchComboBetslipViewModel(arg.getData());

      // finishPlace then notifies observers without rebuilding the selection map.
      BetslipManager.getInstance().setSlip(betToken);

      task.manager.finishPlace(true, task.callback);
   }

}
