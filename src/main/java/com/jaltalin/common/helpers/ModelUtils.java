package com.jaltalin.common.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.util.Log;
import android.widget.Toast;

import common.helpers.AppUtils;

/**
 * Helpers of the push-notification extender: resources of the application context, text checks,
 * the in-app notice and error logging.
 */
public class ModelUtils {

    private static final String TAG = "ModelUtils";

    public static Context getAppContext() {
        return AppUtils.getContext();
    }

    /**
     * A colour kept as a string resource (e.g. "#FF6E00"); an unreadable one gives black.
     */
    public static int getResourceValue(int stringRes) {
        try {
            return Color.parseColor(getAppContext().getString(stringRes));
        } catch (RuntimeException e) {
            logException(e);
            return Color.BLACK;
        }
    }

    public static boolean isNotEmpty(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static String getQuantityString(int pluralRes, int count) {
        return getAppContext().getResources().getQuantityString(pluralRes, count, count);
    }

    /**
     * The application's name, used when a notification has no title.
     */
    public static String getDefaultTitle() {
        Context context = getAppContext();
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }

    public static void logException(Exception e) {
        Log.e(TAG, e.getMessage() == null ? e.toString() : e.getMessage(), e);
    }

    /**
     * A notification that arrives while the app is in front is shown as a short notice over the
     * current screen.
     */
    public static void showInAppNotification(Activity activity, String title, String content) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String text = isNotEmpty(title) ? title + "\n" + (content == null ? "" : content) : content;
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
