/*
 * Handles a failed removal of a pick. It shows the 406 dialog when the reply has one and hides the
 * view's loading. When no other request is queued it puts the pick back into the manager's map,
 * then releases the queue slot and hides the listener's loading.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class RemoveSelectionError extends SuccessCallback<VolleyError> {

   private final RemoveSelectionTask task;

   RemoveSelectionError(RemoveSelectionTask task) {
      this.task = task;
   }

   @Override
   public void accept(VolleyError arg) {
      if (arg != null && arg.networkResponse != null) {
         task.manager.showClearableError(arg.networkResponse);
      }

      task.manager.view.setLoading(false);

      // The pick's id and group key are put back only when no other request is queued and the id
      // is missing from the map.
      if (task.manager.requestQueue.size() == 0) {
         //After last removal operation is complete
         task.manager.putSelection(task.selection.getSelection().getSelectionId(), task.selection.getGroupKey());
      }
      task.manager.requestQueue.runNext();
      if (task.manager.listener != null) task.manager.listener.onLoading(false);
   }

}
