package common.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import common.activities.BaseActivity;
import common.helpers.AnalyticsLogger;
import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;

/**
 * Receives the country found by the location lookup (extra "countryCode") while a screen is in
 * front: the code is kept as the last known country and reported to analytics.
 */
public class CountryCodeReceiver extends BroadcastReceiver {
    private final BaseActivity activity;

    public CountryCodeReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String countryCode = intent != null ? intent.getStringExtra("countryCode") : null;
        if (!AppUtils.isNonEmptyString(countryCode) || activity == null || activity.isFinishing())
            return;
        SiteConfigManager.getInstance().saveCountryCode(countryCode);
        AnalyticsLogger.logCountry(countryCode);
    }
}
