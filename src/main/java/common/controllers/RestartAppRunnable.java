/*
 * Shows a restart toast on the given activity, then posts DelayedRestartRunnable to the main
 * looper, so the application restart runs 300 milliseconds after the toast is shown.
 */
package common.controllers;

import android.os.Handler;
import android.os.Looper;

import com.kaizengaming.betano.R;

import common.activities.BaseActivity;
import common.helpers.AppUtils;

class RestartAppRunnable implements Runnable {

    final BaseActivity activity;

    RestartAppRunnable(BaseController controller, BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void run() {
        AppUtils.showToast(activity, AppUtils.getString(R.string.kaizenbet____restart_app_message));

        Handler handler = new Handler(Looper.getMainLooper());

        Runnable delayedRunnable = new DelayedRestartRunnable(this);

        handler.postDelayed(delayedRunnable, 300);
    }
}
