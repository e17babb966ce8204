/*
 * Static setters that write an image loader, a self-exclusion view model and a view factory
 * straight into the package-visible fields of a BetsFragment. They do no checks, so a null
 * argument is stored as given.
 */
package gr.valdelor.sportsbook.fragments;

import common.dependencyinjection.ViewFactory;
import common.image_processing.ImageLoader;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

/** Field Dependency Injector for BetsFragment **/
public final class BetsFieldInjector {
    public static void injectImageLoader(BetsFragment target, ImageLoader imageLoader) {
        target.imageLoader = imageLoader;
    }

    public static void injectSelfExclusionViewModel(BetsFragment target, SelfExclusionViewModel selfExclusionViewModel) {
        target.selfExclusionViewModel = selfExclusionViewModel;
    }

    public static void injectDependencies(BetsFragment target, ViewFactory dependencies) {
        target.dependencies = dependencies;
    }
}
