/*
 * Dagger factory for PushNotificationHelper. A single shared factory forwards each get() to
 * SingletonModule, which returns the helper's own singleton. A null value causes an exception
 * rather than a null injection.
 */
package common.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import gr.valdelor.sportsbook.helpers.PushNotificationHelper;

public final class NotificationHelperFactory implements Factory<PushNotificationHelper> {

  public static NotificationHelperFactory getInstance() {
    return NotificationHelperHolder.INSTANCE;
  }

  public static PushNotificationHelper provideNotificationHelper() {
    return Preconditions.checkNotNullFromProvides(SingletonModule.provideNotificationHelper());
  }

  @Override
  public PushNotificationHelper get() {
    return provideNotificationHelper();
  }

  /**
   * Holder idiom that gives thread-safe lazy creation of the shared factory.
   */
  private static final class NotificationHelperHolder {
    private static final NotificationHelperFactory INSTANCE = new NotificationHelperFactory();
  }
}
