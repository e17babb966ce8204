/*
 * A content provider whose onCreate plants a Timber debug tree, runs the core SDK initializer with
 * the provider's context, and then sets the static flag that isInitialized reads.
 */
package com.syvavia.ekosdk.internal.init;

import com.syvavia.core.init.NoOpContentProvider;

import java.util.concurrent.atomic.AtomicBoolean;

import timber.log.Timber;

public class EkoSdkInitProvider extends NoOpContentProvider {
  private static final AtomicBoolean isInitialized = new AtomicBoolean(false);

  public static boolean isInitialized() {
    return isInitialized.get();
  }

  @Override
  public boolean onCreate() {
    Timber.plant(new Timber.DebugTree());
    AmityCoreSDKInitializer.INSTANCE.init(getContext());
    isInitialized.set(true);

    return true;
  }
}
