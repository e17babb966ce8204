/*
 * Singleton that reads and writes two boolean user settings, push notifications and sound, in the
 * default SharedPreferences of the context supplied through setContext.
 */
package gr.valdelor.sportsbook.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotificationSettings {

    private static NotificationSettings instance = new NotificationSettings();
    private Context context;

    private NotificationSettings() {
    }

    public static NotificationSettings getInstance() {
        return instance;
    }

    /**
     * Must be called before any getter or setter here, since each of them resolves the preferences
     * from this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public void setPushNotificationsEnabled(boolean isEnabled) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("USER_ENABLED_PUSH_NOTIFICATIONS", isEnabled);
        // apply updates the in-memory preferences immediately and persists them in the background.
        editor.apply();
    }
    public boolean isPushNotificationsEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true, so push notifications count as enabled until the user turns them off.
        return prefs.getBoolean("USER_ENABLED_PUSH_NOTIFICATIONS", true);
    }

    public void setSoundEnabled(boolean isEnabled) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("USER_ENABLED_SOUND_SETTINGS", isEnabled);
        editor.apply();
    }
    public boolean isSoundEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so sound stays off until it is explicitly enabled.
        return prefs.getBoolean("USER_ENABLED_SOUND_SETTINGS", false);
    }

}
