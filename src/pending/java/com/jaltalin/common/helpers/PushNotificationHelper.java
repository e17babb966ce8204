/*
 * Holds one shared instance that listens for OneSignal subscription changes and registers the
 * device with the backend for push messages. Changes that pass the first check store the
 * subscription and player ids. They then trigger registerUser, which sends the player id, push
 * token, a constant and the device model in one request. The request is sent only when the token
 * is set, the user is logged in and notifications are enabled.
 */
package com.jaltalin.common.helpers;

import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.android.volley.VolleyError;
import com.jaltalin.common.controllers.RequestController;
import com.jaltalin.common.models.BaseResponse;
import com.jaltalin.common.models.options.PushNotificationOptions;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;

public class PushNotificationHelper implements OSSubscriptionObserver {
    private static PushNotificationHelper INSTANCE = new PushNotificationHelper();

    private String pushToken;
    private String deviceModel;
    private String subscriptionId;
    private String playerId;

    /**
     * The device model is read once, when the static instance is created.
     */
    private PushNotificationHelper() {
        deviceModel = Build.MODEL;
    }

    public static PushNotificationHelper getInstance() {
        return INSTANCE;
    }

    private String getPushToken() {
        return this.pushToken;
    }

    private void registerUser(final boolean powerCheck) {
        String pushToken = getPushToken();

        ModelUtils.logMessage(String.format("%s%s", AppEnvironment.getInstance().getEnvironment().getBaseUrl(), pushToken));

    	// If any of the three checks fails, the call does nothing beyond the log line above.
    	if (ModelUtils.isNotEmpty(pushToken) && LoginState.getInstance().isLoggedIn() && areNotificationsEnabled()) {
            PushNotificationOptions registerOptions = new PushNotificationOptions(
                    this.playerId,
                    pushToken,
                    Integer.valueOf(4),
                    this.deviceModel);

            // Register token for push notification messages.
            RequestController<BaseResponse<Object>> registerRequestController = new RequestController<>();

            // The outcome is only logged; there is no retry.
            registerRequestController.registerPushNotifications(registerOptions,
                new ResponseListener<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(BaseResponse<Object> result) {
                        ModelUtils.logDebug("PushNotification", "User Registered");
                    }
                },
                new ResponseListener<VolleyError>() {
                    @Override
                    public void onResponse(VolleyError error) {
                        ModelUtils.logDebug("PushNotification", "User Registration Error");
                    }
                }
            );
        }
    }

    public boolean areNotificationsEnabled() {
        return NotificationManagerCompat.d(ModelUtils.getAppContext()).a();
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges) {
        if (!stateChanges.a().f()) {
            return;
        }

        subscriptionId = stateChanges.a().d();
        playerId = stateChanges.a().c();

        // The subscription id doubles as the push token.
        if (ModelUtils.isNotEmpty(subscriptionId) && ModelUtils.isNotEmpty(playerId)) {
            setPushToken(subscriptionId);
            registerUser(true);
        }
    }
}
