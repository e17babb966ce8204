/*
 * Receives OneSignal pushes and decides how to present them. Expired ones are dropped. The rest
 * become either a system notification or an in-app message on the current activity.
 * remoteNotificationReceived checks the TTL, takes an action string from the additional data and
 * routes the notification. showNotification parses that action as JSON to pick one id, which
 * serves as both the PendingIntent request code and the notification id. It then bumps a per-id
 * badge count and styles the builder through configureNotification. Subclasses only supply the
 * small icon.
 */
package com.jaltalin.common.gcm;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.jaltalin.common.PluralIds;
import com.jaltalin.common.StringIds;
import common.helpers.ActivityTracker;
import com.jaltalin.common.helpers.BadgeCounter;
import com.jaltalin.common.helpers.ModelUtils;
import common.helpers.SessionManager;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.sql.Timestamp;

import org.json.JSONObject;

/**
 * Class that handles incoming push notifications from One Signal and displays them to the user.
 */
public abstract class OneSignalNotificationExtender implements OneSignal.OSRemoteNotificationReceivedHandler {

    protected abstract int getNotificationIconResId();

    /**
     * Auto-cancel removes the notification when it is tapped, and BigTextStyle lets long content
     * expand. The vibrate pattern lists delay, on, off and on times in milliseconds. The lights
     * stay on 2000 ms, then off 1000 ms.
     */
    private void configureNotification(NotificationCompat.Builder notificationBuilder, String title, String content, PendingIntent intent) {
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setContentText(content);
        notificationBuilder.setColor(ModelUtils.getResourceValue(StringIds.notificationAccent));
        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
        notificationBuilder.setSmallIcon(getNotificationIconResId());
        notificationBuilder.setVibrate(new long[] { 0, 300, 200, 300 });
        notificationBuilder.setLights(0x66CC, 2000, 1000);
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
    }

    private void showNotification(Context context, OSNotification notification, String action) {
        try {
            String content = notification.getBody();

            if (!ModelUtils.isNotEmpty(content)) {
                return;
            }

            // Set different parameters depending on campaign
            String eid = "0";
            // Stays 0 when there is no action, so every action-less notification shares id 0 and
            // replaces the previous one.
            int campaignId = 0;
            String title;
            PendingIntent actionPendingIntent;

            title = notification.getTitle();

            // Set a PendingIntent to be triggered when the notification is clicked
            Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());

            // With an action, the raw string is passed on and also parsed as JSON. If it is not a
            // JSON object, the parse throws, the catch below logs it and nothing is posted.
            if (resultIntent != null && ModelUtils.isNotEmpty(action)) {
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent.putExtra("action", action);

                JSONObject notificationData = new JSONObject(action);

                if (notificationData.has("us") && notificationData.getString("us").equals("SmartNotification"))  {
                    resultIntent.putExtra("isSmartNotification", true);
                }
                if (notificationData.has("eid")) {
                    eid = notificationData.getString("eid");
                }
                // A "t" of "5" overrides any eid. For example, {"eid":"12"} gives id 12, while
                // {"eid":"12","t":"5"} gives id 5.
                if (notificationData.has("t") && notificationData.getString("t").equals("5")) {
                    eid = "5";
                }
                // A non-numeric eid makes parseInt throw, so the exception is logged and no
                // notification is posted.
                campaignId = Integer.parseInt(eid);
            }
            actionPendingIntent = PendingIntent.getActivity(context, campaignId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // Generate notification
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "gml");
            // The count is kept per eid string. For example, the third notification with eid "7"
            // reads 2, appends the plural text for 2 to the body and stores 3.
            int notificationCount = BadgeCounter.getCount(eid);
            if (notificationCount > 0) {
                content = String.format("%s %s", content, ModelUtils.getQuantityString(PluralIds.notificationCount, notificationCount));
            }

            BadgeCounter.setCount(eid, notificationCount + 1);


            configureNotification(notificationBuilder, title == null ? ModelUtils.getDefaultTitle() : title, content, actionPendingIntent);

            if (notificationManager == null) {
                return;
            }

            // From Android O on, a notification only shows on an existing channel, so the channel
            // with the builder's id "gml" is created here. Repeating the call with the same id
            // adds no second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("gml", "Some title", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            notificationManager.notify(campaignId, notificationBuilder.build());

        } catch (Exception e) {
            ModelUtils.logException(e);
        }
    }

    /**
     * Without "__a", the whole additional data is serialized as the action, so showNotification
     * later parses it as a JSON object. On failure this returns null.
     */
    private String extractAction(JSONObject notificationData) {
        String action = null;

        try {
            if (notificationData.has("__a")) {
                action = notificationData.getString("__a");
            } else {
                action = notificationData.toString();
            }
        } catch (Exception e) {
            ModelUtils.logException(e);
        }

        return action;
    }

    /**
     * Treats google.ttl as seconds and google.sent_time as epoch milliseconds. With ttl 60 and a
     * message sent 61000 ms ago, 61000 > 60000 returns false. A missing key or non-JSON payload is
     * logged and counts as fresh.
     */
    private Boolean isWithinTtl(OSNotification notification) {
        Long currentTime = new Timestamp(System.currentTimeMillis()).getTime();

        try {
            JSONObject notificationData = new JSONObject(notification.getRawPayload());

            int ttl = notificationData.getInt("google.ttl");
            Long googleSentTime = notificationData.getLong("google.sent_time");

            if ((currentTime - googleSentTime) > ttl * 1000L) {
                return false;
            }
        } catch (Exception e) {
            ModelUtils.logException(e);
        }

        return true;
    }

    private static void trackReceived(OSNotification notification) {
        String title = notification.getTitle();
        String content = notification.getBody();

        Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();

        ModelUtils.showInAppNotification(currentActivity, title, content);
    }

    @Override
    public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedResult) {
        OSNotification notification = notificationReceivedResult.getNotification();
        // Completing with null stops the SDK from displaying the notification itself. It runs
        // before any check, so dropped notifications are suppressed too.
        notificationReceivedResult.complete(null);

        // Ignore if notification is missing or outside its TTL.
        if (notification == null || !isWithinTtl(notification)) {
            return;
        }

        JSONObject data = notification.getAdditionalData();
        String action = null;

        if (data != null) {
            action = extractAction(data);
        }

        // Only a session that is active, not paused and without an action gets the in-app message.
        // The application context keeps the PendingIntent independent of any activity.
        if (!SessionManager.isActive() || SessionManager.getInstance().isPaused() || ModelUtils.isNotEmpty(action)) {
            this.showNotification(context.getApplicationContext(), notification, action);
        } else {
            Activity currentActivity = ActivityTracker.getInstance().getCurrentActivity();

            currentActivity.runOnUiThread(() -> trackReceived(notification));
        }
    }
}
