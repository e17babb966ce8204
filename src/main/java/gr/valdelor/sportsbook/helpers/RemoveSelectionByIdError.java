/*
 * Handles a failed removal by id. It shows the 406 dialog when the reply has one, and puts the
 * selection back into the manager's map when no other request is queued. It then releases the
 * queue slot and hides the listener's loading.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class RemoveSelectionByIdError extends SuccessCallback<VolleyError> {

   private final RemoveSelectionByIdTask task;

   RemoveSelectionByIdError(RemoveSelectionByIdTask task) {
      this.task = task;
   }

   @Override
   public void accept(VolleyError arg) {
      if (arg != null && arg.networkResponse != null) {
         task.manager.showClearableError(arg.networkResponse);
      }

      // putSelection skips ids already in the map, so this re-adds only a missing entry and
      // notifies observers only then.
      if (task.manager.requestQueue.size() == 0) {
         //After last removal operation is complete
         task.manager.putSelection(task.selectionId, task.groupKey);
      }
      // The task's onDone runnable is not run on this path.
      task.manager.requestQueue.runNext();
      if (task.manager.listener != null) task.manager.listener.onLoading(false);
   }

}
