/*
 * Queued runnable that asks the server to drop one selection, by group key and selection id, from
 * the current combo state. The reply goes to RemoveSelectionByIdSuccess or
 * RemoveSelectionByIdError, which read the task's fields.
 */
package gr.valdelor.sportsbook.helpers;

import gr.valdelor.sportsbook.controllers.BetslipController;

class RemoveSelectionByIdTask implements Runnable {

   final BetslipManager manager;
   final String groupKey;
   final String selectionId;
   final Runnable onDone;

   RemoveSelectionByIdTask(BetslipManager manager, String groupKey, String selectionId, Runnable onDone) {
      this.manager = manager;
      this.groupKey = groupKey;
      this.selectionId = selectionId;
      this.onDone = onDone;
   }

   @Override
   public void run() {
      // manager.betslip must be non-null when the task runs; removeSelectionById queues it only
      // after finding a slip.
      new BetslipController().updateMatchComboSelection(
         groupKey,
         selectionId,
         manager.betslip.getModel().getState(),
         new RemoveSelectionByIdSuccess(this),
         new RemoveSelectionByIdError(this));
   }

}
