/*
 * Overrides the inherited extender's icon hook so OneSignal notifications use this app's default
 * status-bar drawable.
 */
package gr.valdelor.sportsbook.gcm;

import com.kaizengaming.betano.R;

import com.jaltalin.common.gcm.OneSignalNotificationExtender;

public class OneSignalExtender extends OneSignalNotificationExtender {


    @Override
    protected int getNotificationIconResId() {
        return R.drawable.ic_stat_onesignal_default;
    }
}
