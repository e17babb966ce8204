/*
 * Handles the branch name typed into the custom-branch input dialog that BranchPickListener opens.
 * It clears the cache directory and, if PreferenceUtils.shouldRestart allows it, stores staging as
 * the URL type along with the branch name. It then restarts the app through the picker's
 * SettingsActivity half a second later.
 */
package common.activities;

import android.os.Handler;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.PreferenceUtils;
import common.helpers.SuccessCallback;

import gr.valdelor.sportsbook.helpers.CacheHelper;

class BranchNameListener extends SuccessCallback<String> {
    final BranchPickListener picker;

    BranchNameListener(BranchPickListener picker) {
        this.picker = picker;
    }

    @Override
    public void accept(final String branchName) {
        // If the cache clear fails, a toast is shown and nothing else happens: neither preference
        // is written and there is no restart.
        if (!CacheHelper.CacheHelperFactory.clearCacheDir(picker.activity)) {
            AppUtils.showToastForApp("Something went wrong");
            return;
        }
        if (PreferenceUtils.shouldRestart(picker.activity)) {
            //store the value
            PreferenceUtils.saveString(AppUtils.getString(R.string.urlType),AppUtils.getString(R.string.typeStaging));
            PreferenceUtils.saveString(AppUtils.getString(R.string.branchNameKey), branchName);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    picker.activity.restartApplication();
                }
            }, 500);
        }
    }
}
