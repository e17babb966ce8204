/*
 * Handles a successful removal by id. It hides the view's loading and replaces the slip with the
 * server's version. The selection map is rebuilt only when the queue is empty; the handler then
 * releases the slot, runs the task's onDone and hides the listener's loading.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.betslip.MatchComboBetslipDto;
import gr.valdelor.sportsbook.viewModels.MatchComboBetslipViewModel;

class RemoveSelectionByIdSuccess extends SuccessCallback<BaseResponse<MatchComboBetslipDto>> {

   private final RemoveSelectionByIdTask task;

   RemoveSelectionByIdSuccess(RemoveSelectionByIdTask task) {
      this.task = task;
   }

   @Override
   public void accept(BaseResponse<MatchComboBetslipDto> arg) {
      task.manager.view.setLoading(false);

      MatchComboBetslipViewModel betToken = new MatchComboBetslipViewModel(arg.getData());

      // Writes through the singleton, which is the manager the task holds, since BetslipManager's
      // constructor is private.
      BetslipManager.getInstance().setSlip(betToken);

      if (task.manager.requestQueue.size() == 0) {
         //After last removal operation is complete
         task.manager.onBetFinished(true);
      }
      // onDone runs after the slot is released, and only when one was given.
      task.manager.requestQueue.runNext();

      if (task.onDone != null) {
         task.onDone.run();
      }
      if (task.manager.listener != null) task.manager.listener.onLoading(false);
   }

}
