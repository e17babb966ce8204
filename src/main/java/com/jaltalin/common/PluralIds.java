package com.jaltalin.common;

import com.kaizengaming.betano.R;

/**
 * Plural ids read by com.jaltalin.common.gcm.OneSignalNotificationExtender.
 */
public final class PluralIds {

    public static final int notificationCount = R.plurals.notification_count;
}
