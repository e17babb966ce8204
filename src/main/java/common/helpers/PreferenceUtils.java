/*
 * Static getters and setters over the default SharedPreferences: getters catch read failures and
 * return the caller's default, and setters write with apply. getPref, removeString, removeValue,
 * putValue and put only delegate to another method of this class.
 */
package common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static access to the default SharedPreferences, beside AppPrefs. Methods without a context
 * use the application context.
 */
public class PreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the application context, which every method without a
        // context parameter relies on.
        return PreferenceManager.getDefaultSharedPreferences(context != null ? context : AppUtils.getContext());
    }

    public static String getPref(Context context, String key, String defaultValue) {
        return getString(context, key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        try {
            // A value of another type stored under the key makes getString throw
            // ClassCastException; it is logged and defaultValue returned.
            return prefs(context).getString(key, defaultValue);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return defaultValue;
    }

    public static void saveString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so no write error
        // reaches the caller.
        prefs(null).edit().putString(key, value).apply();
    }

    public static void removeString(Context context, String key) {
        remove(context, key);
    }

    public static void removeValue(Context context, String key) {
        remove(context, key);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        try {
            // Same fallback as getString: a mismatched stored type yields defaultValue.
            return prefs(context).getLong(key, defaultValue);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return defaultValue;
    }

    public static void putLong(String key, long value) {
        prefs(null).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
            return prefs(null).getBoolean(key, defaultValue);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return defaultValue;
    }

    public static void putBoolean(String key, boolean value) {
        prefs(null).edit().putBoolean(key, value).apply();
    }

    public static void putValue(String key, Boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, Boolean value) {
        putBoolean(key, value);
    }

    /**
     * A changed URL type or branch takes effect through a restart of the running screen.
     */
    public static boolean shouldRestart(Activity activity) {
        // Null or finishing activities give false, so no restart is attempted for them.
        return activity != null && !activity.isFinishing();
    }
}
