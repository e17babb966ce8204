/*
 * Remembers which top notification was seen by storing the hash of its URL under
 * TOP_NOTIFICATION_URL in the default preferences. init must run on the singleton before either
 * static method, since both read the static appContext it sets.
 */
package common.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class TopNotificationStore {
    private static TopNotificationStore INSTANCE = new TopNotificationStore();

    protected static Context appContext;

    public static TopNotificationStore getInstance() {
        return INSTANCE;
    }

    public static int getStoredTopNotificationId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        // Returns -1 when nothing is stored; callers compare against url.hashCode(), not the URL
        // itself.
        return prefs.getInt("TOP_NOTIFICATION_URL", -1);
    }

    public static void storeTopNotificationUrl(String url) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // A null url throws here.
        prefsEditor.putInt("TOP_NOTIFICATION_URL", url.hashCode());
        prefsEditor.apply();
    }

    public void init(Context context) {
        appContext = context;
    }
}
