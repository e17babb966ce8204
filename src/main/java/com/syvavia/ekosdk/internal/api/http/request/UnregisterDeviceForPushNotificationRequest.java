/*
 * Body for removing a device's push registration, holding only the user id and device id that
 * create copies in unchanged.
 */
package com.syvavia.ekosdk.internal.api.http.request;

import com.google.gson.annotations.SerializedName;

public class UnregisterDeviceForPushNotificationRequest {

  @SerializedName("userId")
  String userId;

  @SerializedName("deviceId")
  String deviceId;

  /**
   * Nothing is checked here; null ids are stored, and Gson leaves null fields out by default.
   */
  public static UnregisterDeviceForPushNotificationRequest create(String userId, String deviceId) {
    UnregisterDeviceForPushNotificationRequest request = new UnregisterDeviceForPushNotificationRequest();
    request.userId = userId;
    request.deviceId = deviceId;
    return request;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getUserId() {
    return userId;
  }
}
