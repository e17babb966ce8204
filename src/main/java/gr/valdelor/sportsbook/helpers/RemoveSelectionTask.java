/*
 * Queued runnable that asks the server to drop a pick, taken from its SelectionViewModel, from the
 * current combo state. The reply goes to RemoveSelectionSuccess or RemoveSelectionError, which
 * read the task's fields.
 */
package gr.valdelor.sportsbook.helpers;

import gr.valdelor.sportsbook.controllers.BetslipController;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;

class RemoveSelectionTask implements Runnable {

   final BetslipManager manager;
   final SelectionViewModel selection;
   final Runnable onDone;

   RemoveSelectionTask(BetslipManager manager, SelectionViewModel selection, Runnable onDone) {
      this.manager = manager;
      this.selection = selection;
      this.onDone = onDone;
   }

   @Override
   public void run() {
      // The pick must still carry a selection, and the manager's slip must be present when the
      // task runs.
      new BetslipController().updateMatchComboSelection(
         selection.getGroupKey(),
         selection.getSelection().getSelectionId(),
         manager.betslip.getModel().getState(),
         new RemoveSelectionSuccess(this),
         new RemoveSelectionError(this));
   }

}
