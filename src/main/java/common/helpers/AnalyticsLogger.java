package common.helpers;

import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends analytics events to Firebase Analytics. Without an initialized Firebase app the events
 * are dropped (and logged), as FirebaseEventTracker does.
 */
public class AnalyticsLogger {

    private static FirebaseAnalytics analytics() {
        if (AppUtils.getContext() == null || FirebaseApp.getApps(AppUtils.getContext()).isEmpty()) {
            AppUtils.logEvent("FIREBASE:::", "NOT Initialized");
            return null;
        }
        return FirebaseAnalytics.getInstance(AppUtils.getContext());
    }

    public static void logEvent(String name, Bundle params) {
        FirebaseAnalytics analytics = analytics();
        if (analytics != null)
            analytics.logEvent(name, params);
    }

    /**
     * Records the territory country as a user property of the following events.
     */
    public static void logCountry(String country) {
        FirebaseAnalytics analytics = analytics();
        if (analytics != null)
            analytics.setUserProperty("country", country);
    }
}
