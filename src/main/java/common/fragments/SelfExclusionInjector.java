/*
 * Static setters that fill the selfExclusionViewModel and dependencyContainer fields of
 * CasinoGameFragment. Its onCreateView reads both fields to build the panic button, so they must
 * be set before that view is created.
 */
package common.fragments;

import common.dependencyinjection.ViewFactory;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

public final class SelfExclusionInjector {
    public static void injectSelfExclusionViewModel(CasinoGameFragment target, SelfExclusionViewModel value) {
        target.selfExclusionViewModel = value;
    }

    public static void injectDependencyContainer(CasinoGameFragment target, ViewFactory value) {
        target.dependencyContainer = value;
    }
}
