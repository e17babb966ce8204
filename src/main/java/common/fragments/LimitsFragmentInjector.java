package common.fragments;

import common.dependencyinjection.ViewFactory;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

/**
 * Writes the fields of the casino game screen (CasinoGameFragment) as given.
 */
public final class LimitsFragmentInjector {
    public static void setSelfExclusionViewModel(CasinoGameFragment fragment, SelfExclusionViewModel viewModel) {
        fragment.selfExclusionViewModel = viewModel;
    }

    public static void setViewFactory(CasinoGameFragment fragment, ViewFactory viewFactory) {
        fragment.dependencyContainer = viewFactory;
    }
}
