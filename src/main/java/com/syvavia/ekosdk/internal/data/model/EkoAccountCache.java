/*
 * Gives static access to a single RxSharedPreferences instance backed by a private
 * SharedPreferences file named after this class. It exposes the stored device id and current user
 * id as preferences.
 */
package com.syvavia.ekosdk.internal.data.model;

import android.content.Context;

import com.syvavia.ekosdk.internal.util.AppContext;
import com.f2prateek.rx.preferences2.Preference;
import com.f2prateek.rx.preferences2.RxSharedPreferences;

import java.util.UUID;

public final class EkoAccountCache {

  private static final String DEVICE_ID_KEY = "DEVICE_ID_KEY";
  private static final String MY_USER_ID_KEY = "MY_USER_ID_KEY";

  /**
   * JVM class initialization runs init exactly once, on the first get call, which is also when
   * AppContext.get is first read.
   */
  private static class SamplePreferencesHolder {
    private static final RxSharedPreferences INSTANCE = init();
  }

  public static RxSharedPreferences get() {
    return SamplePreferencesHolder.INSTANCE;
  }

  private static RxSharedPreferences init() {
    return RxSharedPreferences.create(AppContext.get().getSharedPreferences(EkoAccountCache.class.getName(), Context.MODE_PRIVATE));
  }

  public static Preference<String> getDeviceId() {
    // While nothing is stored, each call supplies a new random UUID as the default, so two reads
    // before setMyAccount can differ.
    return get().getString(DEVICE_ID_KEY, UUID.randomUUID().toString());
  }

  public static Preference<String> getMyUserId() {
    return get().getString(MY_USER_ID_KEY);
  }

  public static void setMyAccount(String userId, String deviceId) {
    // User id is written before device id.
    getMyUserId().set(userId);
    getDeviceId().set(deviceId);
  }

}
