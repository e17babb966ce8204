/*
 * Mutable record of an account: user id, display name, device id, active state, refresh and access
 * tokens, and a stored query string for inactive channel ids. create fills only the user id,
 * checked by EkoPreconditions.checkValidId, and the device id read from EkoAccountCache; every
 * other field keeps its default until set.
 */
package com.syvavia.ekosdk.internal.data.model;

import com.syvavia.ekosdk.internal.util.EkoPreconditions;
import com.google.common.base.MoreObjects;

public class EkoAccount {

  private String userId;

  private String displayName;

  private String deviceId;

  /**
   * Defaults to false, and create does not change it, so a new account reads as inactive until
   * setActive(true).
   */
  private boolean isActive;

  private String refreshToken;

  private String accessToken;

  private String lastInactiveChannelIdsQuery;

  public String getUserId() {
    return userId;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getDeviceId() {
    return deviceId;
  }

  public boolean isActive() {
    return isActive;
  }

  public String getRefreshToken() {
    return refreshToken;
  }

  public String getAccessToken() {
    return accessToken;
  }

  public String getLastInactiveChannelIdsQuery() {
    return lastInactiveChannelIdsQuery;
  }

  public void setActive(boolean active) {
    isActive = active;
  }

  public void setUserId(String userId) {
    // Only the user id is checked here; the other setters store their argument as given, nulls
    // included.
    this.userId = EkoPreconditions.checkValidId(userId, "userId");
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public void setLastInactiveChannelIdsQuery(String lastInactiveChannelIdsQuery) {
    this.lastInactiveChannelIdsQuery = lastInactiveChannelIdsQuery;
  }

  public static EkoAccount create(String userId) {
    EkoAccount ekoAccount = new EkoAccount();
    ekoAccount.setUserId(userId);
    // Preference.get returns the stored device id, or, when none is stored, the fresh UUID default
    // supplied by getDeviceId on this call.
    ekoAccount.setDeviceId(EkoAccountCache.getDeviceId().get());

    return ekoAccount;
  }

  @Override
  public String toString() {
    return MoreObjects.toStringHelper(this)
        .add("userId", userId)
        .add("displayName", displayName)
        .add("deviceId", deviceId)
        .add("isActive", isActive)
        .add("refreshToken", refreshToken)
        .add("accessToken", accessToken)
        .add("lastInactiveChannelIdsQuery", lastInactiveChannelIdsQuery)
        .toString();
  }
}
