/*
 * Applies the environment chosen in the URL-type picker that SettingsActivity.showUrlTypePicker
 * builds, where each index matches the position of a type in the configuration's list. It saves
 * the chosen label and updates the picker's text and the staging-extras section. For beta or any
 * other non-staging choice, it may restart the app through the activity after a short delay.
 */
package common.activities;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.PreferenceUtils;
import common.helpers.SuccessCallback;
import common.models.FileConfigurationDto;

import gr.valdelor.sportsbook.helpers.CacheHelper;

class UrlTypeListener extends SuccessCallback<Integer> {
    final SettingsActivity activity;
    final FileConfigurationDto dto ;
    final TextView  urlType ;
    final LinearLayout stagingExtras;

    UrlTypeListener(SettingsActivity activity, FileConfigurationDto dto, TextView urlType, LinearLayout stagingExtras) {
        this.activity = activity;
        this.dto = dto;
        this.urlType = urlType;
        this.stagingExtras = stagingExtras;
    }

    @Override
    public void accept(final Integer newPosition) {
        //store the value
        PreferenceUtils.saveString(AppUtils.getString(R.string.urlType),dto.getUrlTypes().get(newPosition));

        // Staging only reveals the branch controls; the restart comes later from
        // BranchPickListener or BranchNameListener.
        if(newPosition==1) {
            //Staging
            urlType.setText(PreferenceUtils.getString(activity, AppUtils.getString(R.string.urlType), AppUtils.getString(R.string.typeProduction)));
            stagingExtras.setVisibility(View.VISIBLE);
        }
        else if(newPosition==2) {
            urlType.setText(PreferenceUtils.getString(activity, AppUtils.getString(R.string.urlType), AppUtils.getString(R.string.typeProduction)));
            if (PreferenceUtils.shouldRestart(activity)) {
                // Replaces the label saved above with the beta string resource before restarting
                // after 200 ms.
                PreferenceUtils.saveString(AppUtils.getString(R.string.urlType),AppUtils.getString(R.string.typeBeta));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.restartApplication();
                    }
                }, 200);
            }
        }
        else {
            stagingExtras.setVisibility(View.GONE);
            urlType.setText(PreferenceUtils.getString(activity, AppUtils.getString(R.string.urlType), AppUtils.getString(R.string.typeProduction)));
            // Any other index clears the cache before restarting. On failure it shows a toast and
            // returns, with the new type already saved but no restart.
            if (!CacheHelper.CacheHelperFactory.clearCacheDir(activity)) {
                AppUtils.showToastForApp("Something went wrong");
                return;
            }
            if (PreferenceUtils.shouldRestart(activity)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.restartApplication();
                    }
                }, 500);
            }
        }


    }
}
