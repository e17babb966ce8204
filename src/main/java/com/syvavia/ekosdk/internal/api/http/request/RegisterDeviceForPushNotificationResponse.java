package com.syvavia.ekosdk.internal.api.http.request;

/**
 * The reply to registering the device's push token (its status).
 */
public class RegisterDeviceForPushNotificationResponse extends PushNotificationResponse {
}
