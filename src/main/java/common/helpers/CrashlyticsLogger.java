/*
 * Sets custom keys on the Crashlytics instance so later crash reports carry the base URL, the
 * locale and the login state; each call overwrites the earlier value for its key.
 */
package common.helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogger {

    public static void logBaseUrl(String baseUrl) {
        // Null becomes "N/A", so the key still appears in reports.
        String baseUrlToPass = baseUrl == null ? "N/A" : baseUrl;
        FirebaseCrashlytics.getInstance().setCustomKey("baseUrl", baseUrlToPass);
    }

    public static void logLocale(String locale) {
        String localeToPass = locale == null ? "N/A" : locale;
        FirebaseCrashlytics.getInstance().setCustomKey("locale", localeToPass);
    }

    public static void logLoggedIn(boolean isUserLoggedIn) {
        FirebaseCrashlytics.getInstance().setCustomKey("loggedIn", isUserLoggedIn);
    }
}
