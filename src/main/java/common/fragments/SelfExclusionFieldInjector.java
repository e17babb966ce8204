/*
 * Static setters that assign the self-exclusion view model and the ViewFactory to package-visible
 * fields of a SelfExclusionFragment.
 */
package common.fragments;

import common.dependencyinjection.ViewFactory;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

public final class SelfExclusionFieldInjector {
    public static void injectSelfExclusionViewModel(SelfExclusionFragment target,
            SelfExclusionViewModel value) {
        target.selfExclusionViewModel = value;
    }

    public static void injectDependencyContainer(SelfExclusionFragment target, ViewFactory value) {
        target.viewFactory = value;
    }
}
