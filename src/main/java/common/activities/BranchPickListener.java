/*
 * Reacts to the Default/Custom choice from the branch picker that
 * SettingsActivity.showBranchPicker shows. Position 0 drops any saved branch name and clears the
 * cache; if a restart is allowed, it stores staging as the URL type and restarts after 500 ms.
 * Position 1 opens a text input whose result goes to BranchNameListener, which reaches the
 * activity through this object.
 */
package common.activities;

import android.os.Handler;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.PreferenceUtils;
import common.helpers.SuccessCallback;
import common.models.FileConfigurationDto;

import gr.valdelor.sportsbook.helpers.CacheHelper;

class BranchPickListener extends SuccessCallback<Integer> {
    final SettingsActivity activity;
    final FileConfigurationDto dto ;

    BranchPickListener(SettingsActivity activity, FileConfigurationDto dto) {
        this.activity = activity;
        this.dto = dto;
    }

    @Override
    public void accept(final Integer newPosition) {
        // Both choices are ignored when the asset configuration failed to load or has no URL types
        // list.
        if(dto!=null && dto.getUrlTypes()!=null){
            if(newPosition==0) {
                // The branch name is removed before the cache clear, so it stays removed even when
                // the clear fails and the method returns early.
                PreferenceUtils.removeString(activity,AppUtils.getString(R.string.branchNameKey));
                //values is default -- remove branch head
                if (!CacheHelper.CacheHelperFactory.clearCacheDir(activity)) {
                    AppUtils.showToastForApp("Something went wrong");
                    return;
                }
                if (PreferenceUtils.shouldRestart(activity)) {
                    //store the value
                    PreferenceUtils.saveString(AppUtils.getString(R.string.urlType),AppUtils.getString(R.string.typeStaging));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            activity.restartApplication();
                        }
                    }, 500);
                }
            }
            if(newPosition==1) {
                //values is custom -- show dialog
                AppUtils.showInputDialog(activity, null, AppUtils.getString(R.string.branch_name_message), new BranchNameListener(this));
            }
        }


    }
}
