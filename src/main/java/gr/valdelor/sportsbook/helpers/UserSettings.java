/*
 * Static user-preference helpers built on AppPrefs. They cover passing saved credentials back
 * through the encrypted save methods, the bet-of-day and visibility flags, and a check for usable
 * fingerprint authentication.
 */
package gr.valdelor.sportsbook.helpers;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import common.helpers.AppPrefs;
import common.helpers.AppUtils;

public class UserSettings extends AppPrefs {

    private static UserSettings instance = new UserSettings();

    public static UserSettings getInstance() {
        return instance;
    }

    /**
     * Only when both username and password are non-empty are they handed to saveEncryptedPassword
     * and saveEncryptedUsername. Otherwise nothing is written.
     */
    public static void restoreSavedValues() {
        String str = getUsername();
        String pw = getPassword();
        if (AppUtils.isNonEmptyString(str) && AppUtils.isNonEmptyString(pw)) {
            saveEncryptedPassword(pw);
            saveEncryptedUsername(str);
        }
    }


    public static void setShowBetOfDay(boolean showBOD) {
        putBoolean("SHOW_BET_OF_DAY", showBOD);
    }

    public static boolean isShowBetOfDay() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to true when the flag was never stored; isUserVisibilitySetting uses the same
        // default.
        return prefs.getBoolean("SHOW_BET_OF_DAY", true);
    }

    public static boolean isUserVisibilitySetting() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("USER_VISIBILITY_SETTING", true);
    }

    /**
     * Returns true only on API 23 or later, and only when four checks pass in order: the
     * fingerprint permission is granted, the FingerprintManager service exists, hardware is
     * detected and at least one fingerprint is enrolled.
     */
    public static boolean isFingerprintAvailable() {
        // FingerprintManager exists from API 23 (M), so older devices go straight to false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = (FingerprintManager) context.getSystemService(context.FINGERPRINT_SERVICE);
            int val = ContextCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT);
            if (val != PackageManager.PERMISSION_GRANTED) {
                return false;
            }

            if (fingerprintManager == null) {
                return false;
            }

            if (!fingerprintManager.isHardwareDetected()) {
                return false;
            }

            if (!fingerprintManager.hasEnrolledFingerprints()) {
                return false;
            }

            return true;
        }

        return false;
    }

}
