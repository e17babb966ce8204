package gr.valdelor.sportsbook.helpers;

import com.android.volley.VolleyError;

import common.helpers.Callback2;

/**
 * The slip stays unchanged. The callback receives false, and the queue still advances.
 */
class UpdateStakeError extends Callback2<VolleyError> {

   private final UpdateStakeTask task;

   UpdateStakeError(UpdateStakeTask task) {
      this.task = task;
   }

   @Override
   public void accept(VolleyError arg) {
      if (arg != null && arg.a != null) {
         task.manager.showClearableError(arg.a);
      }
      task.manager.finishPlace(false, task.callback);
   }

}
