package common.views.kyc.viewmodels;

import dagger.internal.Factory;

/**
 * Provides a new KYC state view model on each get(); the component memoizes it, so the screens
 * of one component share it.
 */
public final class KycViewModelFactory implements Factory<KycStateViewModel> {
  public static KycViewModelFactory getInstance() {
    return KycViewModelFactoryHolder.INSTANCE;
  }

  @Override
  public KycStateViewModel get() {
    return new KycStateViewModel();
  }

  private static final class KycViewModelFactoryHolder {
    private static final KycViewModelFactory INSTANCE = new KycViewModelFactory();
  }
}
