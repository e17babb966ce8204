package com.jaltalin.common;

import com.kaizengaming.betano.R;

/**
 * String ids read by com.jaltalin.common.gcm.OneSignalNotificationExtender.
 */
public final class StringIds {

    public static final int notificationAccent = R.string.notification_accent;
}
