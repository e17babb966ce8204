/*
 * Queued runnable that sends a new stake amount with the current combo state to the server. The
 * reply goes to UpdateStakeSuccess or UpdateStakeError, which read the task's manager and
 * callback.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SuccessCallback;

import gr.valdelor.sportsbook.controllers.BetslipController;

class UpdateStakeTask implements Runnable {

   final BetslipManager manager;
   final double amount;
   /**
    * Raw type; finishPlace passes it a Boolean.
    */
   final SuccessCallback callback;

   UpdateStakeTask(BetslipManager manager, double amount, SuccessCallback callback) {
      this.manager = manager;
      this.amount = amount;
      this.callback = callback;
   }

   @Override
   public void run() {
      // With no slip or no model, the state is sent as null.
      new BetslipController().updateMatchComboAmount(
         manager.betslip != null && manager.betslip.getModel() != null ? manager.betslip.getModel().getState() : null,
         amount,
         new UpdateStakeSuccess(this),
         new UpdateStakeError(this));
   }

}
