/*
 * Dagger factory for SessionTimerData with no dependencies: create returns one lazily built shared
 * factory through the holder class, while get and newInstance each construct a new
 * SessionTimerData.
 */
package common.views.sessiontimers.data;

import dagger.internal.Factory;

public final class SessionTimersDataFactory implements Factory<SessionTimerData> {
  @Override
  public SessionTimerData get() {
    return newInstance();
  }

  public static SessionTimersDataFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SessionTimerData newInstance() {
    return new SessionTimerData();
  }

  private static final class InstanceHolder {
    private static final SessionTimersDataFactory INSTANCE = new SessionTimersDataFactory();
  }
}
