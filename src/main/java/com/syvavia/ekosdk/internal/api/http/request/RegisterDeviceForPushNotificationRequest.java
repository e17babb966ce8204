/*
 * Builds the JSON body that registers a device for push notifications: user, device, provider and
 * a provider-specific token whose shape is set by the TOKEN type. The private constructor leaves
 * the static create method as the only way to build one. Every request it makes carries the
 * platform value android. BaiduToken is one token shape, nested under the token key.
 */
package com.syvavia.ekosdk.internal.api.http.request;

import com.google.gson.annotations.SerializedName;

public class RegisterDeviceForPushNotificationRequest<TOKEN> {

  private RegisterDeviceForPushNotificationRequest(String userId, String deviceId, TOKEN token,
      String provider) {
    this.userId = userId;
    this.deviceId = deviceId;
    this.token = token;
    this.provider = provider;
    this.platform = "android";
  }

  @SerializedName("userId")
  String userId;

  @SerializedName("deviceId")
  String deviceId;

  /**
   * Gson serializes a field of type-variable type by the runtime class of its value. A BaiduToken
   * therefore becomes an object with token, userId and channelId keys, while a String stays a
   * plain JSON string.
   */
  @SerializedName("token")
  TOKEN token;

  @SerializedName("provider")
  String provider;

  @SerializedName("platform")
  String platform;

  public static <TOKEN> RegisterDeviceForPushNotificationRequest create(String userId,
      String deviceId, TOKEN token, String provider) {
    return new RegisterDeviceForPushNotificationRequest<>(userId, deviceId, token, provider);
  }

  public static class BaiduToken {
    @SerializedName("token")
    String token;

    @SerializedName("userId")
    String userId;

    @SerializedName("channelId")
    String channelId;

    public BaiduToken(String token, String userId, String channelId) {
      this.token = token;
      this.userId = userId;
      this.channelId = channelId;
    }

    public String getChannelId() {
      return channelId;
    }

    public String getToken() {
      return token;
    }

    public String getUserId() {
      return userId;
    }
  }

  public String getDeviceId() {
    return deviceId;
  }

  public String getPlatform() {
    return platform;
  }

  public String getProvider() {
    return provider;
  }

  public TOKEN getToken() {
    return token;
  }

  public String getUserId() {
    return userId;
  }
}
