/*
 * Holds the JSON body sent to register a device, pairing the caller's user id, display name,
 * device id and auth token with a DeviceInfo snapshot of the phone. create fills the four caller
 * values. DeviceInfo is built in a field initializer, so every instance, including one made
 * through the implicit no-arg constructor, reads android.os.Build at construction.
 */
package com.syvavia.ekosdk.internal.api.http.request;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.StringUtils;

public class RegisterDeviceRequest {

  @SerializedName("userId")
  String userId;

  @SerializedName("displayName")
  String displayName;

  @SerializedName("deviceId")
  String deviceId;

  @SerializedName("deviceInfo")
  DeviceInfo deviceInfo = new DeviceInfo();

  @SerializedName("authToken")
  String authToken;

  public static class DeviceInfo {

    @SerializedName("kind")
    final String kind;

    @SerializedName("model")
    final String model;

    @SerializedName("fingerprint")
    final String fingerprint;

    @SerializedName("android")
    final String androidVersion;

    @SerializedName("api")
    final String api;

    @SerializedName("sdkVersion")
    final String sdkVersion;

    public DeviceInfo() {
      kind = "android";
      // StringUtils.capitalize upper-cases only the first letter of the brand, so brand acme and
      // model X1 give Acme X1; a null brand is formatted as the text null.
      model = String.format("%s %s", StringUtils.capitalize(Build.BRAND), Build.MODEL);
      fingerprint = Build.FINGERPRINT;
      androidVersion = Build.VERSION.RELEASE;
      // SDK_INT is an int and is sent as text, so level 33 goes out as the string 33.
      api = String.valueOf(Build.VERSION.SDK_INT);
      sdkVersion = "5.9.0";
    }

    public String getAndroidVersion() {
      return androidVersion;
    }

    public String getApiLevel() {
      return api;
    }

    public String getFingerprint() {
      return fingerprint;
    }

    public String getModel() {
      return model;
    }

    /**
     * Returns the literal rather than the field; after construction the field holds the same
     * value.
     */
    public String getKind() {
      return "android";
    }

    public String getSdkVersion() {
      return "5.9.0";
    }

  }

  public static RegisterDeviceRequest create(String userId, String displayName, String deviceId,
      String authToken) {
    RegisterDeviceRequest request = new RegisterDeviceRequest();
    request.userId = userId;
    request.displayName = displayName;
    request.deviceId = deviceId;
    request.authToken = authToken;
    return request;
  }

  public String getAuthToken() {
    return authToken;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public DeviceInfo getDeviceInfo() {
    return deviceInfo;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getUserId() {
    return userId;
  }
}
