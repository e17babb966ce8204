/*
 * Result callback that shows the returned message as a warning toast and then runs the main
 * activity's back handling, whatever okPressed is.
 */
package gr.valdelor.sportsbook.activities;

import common.helpers.AppUtils;
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment;

class FragmentBackListener implements SportsbookBaseFragment.ResultCallback {

    final MainActivity activity;

    FragmentBackListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String msg, boolean okPressed) {
        AppUtils.showWarningToast(msg);
        activity.onBackPressed();
    }

}
