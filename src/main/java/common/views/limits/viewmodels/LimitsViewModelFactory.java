package common.views.limits.viewmodels;

import dagger.internal.Factory;

/**
 * Provides a new reminder-limits view model on each get(); the component memoizes it, so the
 * screens of one component share it.
 */
public final class LimitsViewModelFactory implements Factory<ReminderLimitsViewModel> {
  public static LimitsViewModelFactory getInstance() {
    return LimitsViewModelFactoryHolder.INSTANCE;
  }

  @Override
  public ReminderLimitsViewModel get() {
    return new ReminderLimitsViewModel();
  }

  private static final class LimitsViewModelFactoryHolder {
    private static final LimitsViewModelFactory INSTANCE = new LimitsViewModelFactory();
  }
}
