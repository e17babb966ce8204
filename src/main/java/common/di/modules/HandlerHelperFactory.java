/*
 * Dagger factory for SessionTimerManager. Each get() first resolves a DeviceHelper from its
 * provider and passes it to HandlerModule, which creates a new timer manager. A null product is
 * rejected.
 */
package common.di.modules;

import common.helpers.DeviceHelper;
import common.helpers.SessionTimerManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class HandlerHelperFactory implements Factory<SessionTimerManager> {
  private final Provider<DeviceHelper> deviceProvider;

  public HandlerHelperFactory(Provider<DeviceHelper> deviceProvider) {
    this.deviceProvider = deviceProvider;
  }

  public static HandlerHelperFactory create(Provider<DeviceHelper> deviceProvider) {
    return new HandlerHelperFactory(deviceProvider);
  }

  public static SessionTimerManager provideHandlerHelper(DeviceHelper deviceHelper) {
    return Preconditions.checkNotNullFromProvides(HandlerModule.provideHandlerHelper(deviceHelper));
  }

  @Override
  public SessionTimerManager get() {
    // Because HandlerModule creates a Handler, this get() runs that construction on whichever
    // thread calls it.
    return provideHandlerHelper(deviceProvider.get());
  }
}
