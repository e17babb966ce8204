package com.syvavia.ekosdk.internal.api.http.request;

/**
 * The reply to unregistering the device's push token (its status).
 */
public class UnregisterDeviceForPushNotificationResponse extends PushNotificationResponse {
}
