/*
 * On each resume, if shouldExit() allows, this screen finishes every activity in the task and
 * kills the app's own process.
 */
package com.jaltalin.common.activities;

public class FinishActivity extends BaseActivity {

    @Override
    protected void onResume() {
        trackScreen("Finish");
        super.onResume();

        if (shouldExit()) {
            finishAffinity();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public void onStatusChanged(String status, boolean isOnline) {

    }
}
