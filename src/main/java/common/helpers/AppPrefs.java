/*
 * Static wrapper over the app's default SharedPreferences that reads and writes login credentials,
 * fingerprint and notification state, and assorted boolean flags. Every method goes through the
 * static context field, which setContext on the singleton must fill before use; only the three
 * notification-count methods check it for null. Credentials are stored encrypted: usernames pass
 * through AesEncryptor alone, while passwords on API 18 and above are RSA-encrypted by
 * KeyStoreHelper and then AES-encrypted, and the readers undo these layers in reverse order. Two
 * credential sets live side by side, one under plain keys and one under F-suffixed keys that are
 * cleared together with the fingerprint flag.
 */
package common.helpers;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;

import common.encryption.AesEncryptor;
import common.encryption.KeyStoreHelper;

public class AppPrefs {

    /**
     * Shared by every static method and written only by the instance method setContext, so it
     * stays null until that call.
     */
    protected static Context context;

    /**
     * Eagerly created singleton whose role in this class is to give setContext a receiver.
     */
    static AppPrefs instance = new AppPrefs();

    /**
     * Removes the plain-key username, password and keep-logged-in flag in one editor, so they are
     * applied together; the F-suffixed credentials and the fingerprint flag are left untouched.
     */
    public static void clearCredentials() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("__USERNAME__");
        editor.remove("__PASSWORD__");
        editor.remove("KEEP_LOGGED_IN");
        editor.apply();
    }

    public static void clearEncryptedCredentials() {
        // Fingerprint login is switched off first, through its own editor and apply, before the
        // encrypted username and password are removed in a second editor.
        setFingerprintEnabled(false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("__USERNAMEF__");
        editor.remove("__PASSWORDF__");
        editor.apply();
    }

    public static void clearNotificationCount(String channel) {
        // Returns silently when setContext has not run yet, and a channel with no stored count is
        // left alone without opening an editor.
        if (context == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!prefs.contains("NOTIFICATION_COUNT_" + channel)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("NOTIFICATION_COUNT_" + channel);
        editor.apply();
    }

    public static boolean hasKey(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains(key);
    }

    /**
     * Reverses saveEncryptedPassword: the stored string is AES-decrypted first and, on API 18 and
     * above, the result is then RSA-decrypted by KeyStoreHelper. A missing or empty value, or any
     * exception during decryption, yields null, with the exception logged.
     */
    public static String getEncryptedPassword() {
        String encryptedPassword = null;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            encryptedPassword = prefs.getString("__PASSWORDF__", null);
            if (AppUtils.isNonEmptyString(encryptedPassword)) {
                // This API check has to match the one used when the value was written, since the
                // write side adds the RSA layer only on API 18 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return KeyStoreHelper.decryptRsa(AesEncryptor.getInstance().decrypt(encryptedPassword));
                }
                encryptedPassword = AesEncryptor.getInstance().decrypt(encryptedPassword);
                return encryptedPassword;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }

    /**
     * Usernames carry only the AES layer, so one decrypt recovers the plain value; missing, empty
     * or undecryptable values give null.
     */
    public static String getEncryptedUsername() {
        String encryptedUsername = null;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            encryptedUsername = prefs.getString("__USERNAMEF__", null);
            if (AppUtils.isNonEmptyString(encryptedUsername)) {
                encryptedUsername = AesEncryptor.getInstance().decrypt(encryptedUsername);
                return encryptedUsername;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds another type; that case, and
     * any other failure, falls back to defaultValue after printing the stack trace.
     */
    public static String getString(String key, String defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return prefs.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * Same fallback as getString: a non-boolean stored under the key gives defaultValue.
     */
    public static boolean getBoolean(String key, boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultValue;
    }

    public static AppPrefs getInstance() {
        return instance;
    }

    /**
     * Both a null context and a channel with no stored count give 0.
     */
    public static int getNotificationCount(String channel) {
        if (context == null) {
            return 0;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getInt("NOTIFICATION_COUNT_" + channel, 0);
    }

    /**
     * Same two-layer decryption as getEncryptedPassword, applied to the plain-key password written
     * by savePassword.
     */
    public static String getPassword() {
        String encryptedPassword = null;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            encryptedPassword = prefs.getString("__PASSWORD__", null);
            if (AppUtils.isNonEmptyString(encryptedPassword)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    return KeyStoreHelper.decryptRsa(AesEncryptor.getInstance().decrypt(encryptedPassword));
                }
                encryptedPassword = AesEncryptor.getInstance().decrypt(encryptedPassword);
                return encryptedPassword;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }

    /**
     * Mirror of getEncryptedUsername for the plain __USERNAME__ key written by saveUsername.
     */
    public static String getUsername() {
        String encryptedUsername = null;
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            encryptedUsername = prefs.getString("__USERNAME__", null);
            if (AppUtils.isNonEmptyString(encryptedUsername)) {
                encryptedUsername = AesEncryptor.getInstance().decrypt(encryptedUsername);
                return encryptedUsername;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return null;
    }

    public static boolean isAskedForFingerprint() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("ASKED_FOR_FINGERPRINT", false);
    }

    /**
     * Every check must pass: API 23 or higher, USE_FINGERPRINT granted, a FingerprintManager
     * service present, hardware detected, and at least one enrolled fingerprint. The permission is
     * checked before the manager is used.
     */
    public static boolean isFingerprintAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            if (manager == null) {
                return false;
            }
            if (!manager.isHardwareDetected()) {
                return false;
            }
            if (!manager.hasEnrolledFingerprints()) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    public static boolean isFingerprintEnabled() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("FINGERPRINT_ENABLED", false);
    }

    public static boolean isHuaweiReminderChecked() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("HUAWEI_REMINDER_CHECKED", false);
    }

    public static boolean isHuaweiStoreDialogShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("HUAWEI_STORE_DIALOG", false);
    }

    /**
     * Any read failure is logged and treated as not incognito.
     */
    public static boolean isIncognito() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getBoolean("IS_INCOGNITO", false);
        } catch (Exception e) {
            AppUtils.logException(e);
            return false;
        }
    }

    /**
     * Below API 18 this reports false whatever the stored flag says.
     */
    public static boolean isKeepLoggedIn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getBoolean("KEEP_LOGGED_IN", false);
        } else {
            return false;
        }
    }

    public static boolean isAskedForFeedbackOnDarkTheme() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("ASKED_FOR_FEEDBACK_ON_DARK_THEME", false);
    }

    public static boolean isHuaweiProtectedApp() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("HUAWEI_PROTECTED_APP", false);
    }

    public static boolean isKaizen() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getBoolean("IS_KAIZEN", false);
        } catch (Exception e) {
            AppUtils.logException(e);
            return false;
        }
    }

    public static boolean isDarkModeSelected() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("IS_DARK_MODE_SELECTED", false);
    }

    /**
     * Removal is queued with apply, so the in-memory preferences change at once while the disk
     * write happens asynchronously; failures are logged, not thrown.
     */
    public static void removePref(String name) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.remove(name);
            editor.apply();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Exceptions are logged rather than thrown; because apply updates the in-memory map
     * immediately, a following getBoolean already sees the value.
     */
    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putBoolean(key, value);
            editor.apply();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * The RSA layer from KeyStoreHelper is applied first and AES second, which is why
     * getEncryptedPassword decrypts AES before RSA. Any failure is logged and nothing is written,
     * leaving the previous stored value in place.
     */
    public static void saveEncryptedPassword(String password) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                password = KeyStoreHelper.encryptRsa(password);
                password = AesEncryptor.getInstance().encrypt(password);
            } else {
                password = AesEncryptor.getInstance().encrypt(password);
            }
            putString("__PASSWORDF__", password);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * AES only; on failure the stored encrypted username is not changed.
     */
    public static void saveEncryptedUsername(String username) {
        try {
            username = AesEncryptor.getInstance().encrypt(username);
            putString("__USERNAMEF__", username);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Same layering as saveEncryptedPassword, but under the plain __PASSWORD__ key read by
     * getPassword.
     */
    public static void savePassword(String password) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                password = KeyStoreHelper.encryptRsa(password);
                password = AesEncryptor.getInstance().encrypt(password);
            } else {
                password = AesEncryptor.getInstance().encrypt(password);
            }
            putString("__PASSWORD__", password);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Counterpart of getUsername; failures are logged and leave the old value in place.
     */
    public static void saveUsername(String username) {
        try {
            username = AesEncryptor.getInstance().encrypt(username);
            putString("__USERNAME__", username);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public static void setAskedForFeedbackOnDarkTheme(boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ASKED_FOR_FEEDBACK_ON_DARK_THEME", value);
        editor.apply();
    }

    public static void setAskedForFingerprint(boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ASKED_FOR_FINGERPRINT", value);
        editor.apply();
    }

    public static void setDarkModeSelected(boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IS_DARK_MODE_SELECTED", value);
        editor.apply();
    }

    public static void setFingerprintEnabled(boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FINGERPRINT_ENABLED", value);
        editor.apply();
    }

    public static void setHuaweiProtectedApp(boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("HUAWEI_PROTECTED_APP", value);
        editor.apply();
    }

    public static void setHuaweiReminderChecked(boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("HUAWEI_REMINDER_CHECKED", value);
        editor.apply();
    }

    /**
     * Only ever sets the flag to true; no setter here clears it, though removePref can.
     */
    public static void setHuaweiStoreDialogShown() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("HUAWEI_STORE_DIALOG", true);
        editor.apply();
    }

    /**
     * putBoolean already catches and logs its own exceptions, so this outer catch sees nothing
     * from the write.
     */
    public static void setIncognito(boolean value) {
        try {
            putBoolean("IS_INCOGNITO", value);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Cleared when the server asks to check the residence again (HTTP 451).
     */
    public static void setLocationVerified(boolean value) {
        // Written through putBoolean, so hasResolvedCountry sees the new value at once.
        putBoolean("Location.Verified", value);
    }

    /**
     * The saved territory was resolved for the user's country and no residence check is pending.
     */
    public static boolean hasResolvedCountry() {
        common.models.TerritoryDto territory = SiteConfigManager.getInstance().getSavedTerritory();
        // The verified flag defaults to true, so a device that never stored it counts as verified
        // and only an explicit false blocks. Example: a resolved territory with no flag returns
        // true, the same territory after setLocationVerified(false) returns false, and a null
        // territory returns false whatever the flag.
        return territory != null && territory.isResolved() && getBoolean("Location.Verified", true);
    }

    /**
     * Stored on every API level, though isKeepLoggedIn ignores it below API 18.
     */
    public static void setKeepLoggedIn(boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KEEP_LOGGED_IN", value);
        editor.apply();
    }

    public static void setKaizen(boolean value) {
        try {
            putBoolean("IS_KAIZEN", value);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Writes nothing before setContext has run; each channel has its own key, so channel "a" is
     * stored under NOTIFICATION_COUNT_a.
     */
    public static void setNotificationCount(String channel, int count) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("NOTIFICATION_COUNT_" + channel, count);
        editor.apply();
    }

    /**
     * Goes through putBoolean, so write failures are logged instead of thrown.
     */
    public static void setShowCasinoBalance(boolean value) {
        putBoolean("SHOW_CASINO_BALANCE", value);
    }

    public static void setShowCasinoBonus(boolean value) {
        putBoolean("SHOW_CASINO_BONUS", value);
    }

    /**
     * Instance method that sets the static field, so calling it once on getInstance() configures
     * every static accessor; it has to run before the other methods here.
     */
    public void setContext(Context context) {
        AppPrefs.context = context;
    }

}
