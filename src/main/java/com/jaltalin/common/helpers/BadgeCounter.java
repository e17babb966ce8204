package com.jaltalin.common.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * How many notifications of one campaign (keyed by its event id) have arrived, kept across
 * starts.
 */
public class BadgeCounter {

    private static final String PREFS = "badge_counter";

    private static SharedPreferences prefs() {
        return ModelUtils.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getCount(String key) {
        return prefs().getInt(key, 0);
    }

    public static void setCount(String key, int count) {
        prefs().edit().putInt(key, count).apply();
    }
}
