/*
 * Handles a failed stake update: shows the 406 dialog when the reply has one, then lets
 * finishPlace release the queue and report false.
 */
package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.SuccessCallback;

class UpdateStakeError extends SuccessCallback<VolleyError> {

   private final UpdateStakeTask task;

   UpdateStakeError(UpdateStakeTask task) {
      this.task = task;
   }

   @Override
   public void accept(VolleyError arg) {
      if (arg != null && arg.networkResponse != null) {
         task.manager.showClearableError(arg.networkResponse);
      }
      task.manager.finishPlace(false, task.callback);
   }

}
