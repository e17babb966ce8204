/*
 * Static setters that assign a self-exclusion view model, a ParamsCallback and an ImageLoader to
 * fields of a LiveOverviewFragment.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

public final class SelfExclusionFragmentInjector {

    public static void injectViewModel(LiveOverviewFragment fragment, SelfExclusionViewModel selfExclusionViewModel) {
        fragment.selfExclusionViewModel = selfExclusionViewModel;
    }

    /**
     * The ParamsCallback is stored in the fragment's analyticsTracker field; each setter
     * overwrites any earlier value.
     */
    public static void injectHelper(LiveOverviewFragment fragment, ParamsCallback sessionManager) {
        fragment.analyticsTracker = sessionManager;
    }

    public static void injectImageProcessor(LiveOverviewFragment fragment, ImageLoader imageUtils) {
        fragment.imageLoader = imageUtils;
    }
}
