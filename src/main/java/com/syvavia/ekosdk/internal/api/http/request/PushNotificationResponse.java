/*
 * Gson base class for push-notification replies; subclasses inherit the single deserialized status
 * string and its getter.
 */
package com.syvavia.ekosdk.internal.api.http.request;

import com.google.gson.annotations.SerializedName;

public abstract class PushNotificationResponse {
  @SerializedName("status")
  String status;

  public String getStatus() {
    return status;
  }
}
