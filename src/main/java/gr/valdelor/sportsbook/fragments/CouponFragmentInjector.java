/*
 * Static setters write CouponFragment's package-private imageLoader and selfExclusionViewModel
 * fields from within the same package, so injection code can fill them.
 */
package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

public final class CouponFragmentInjector {

    public static void setImageLoader(CouponFragment target, ImageLoader imageLoader) {
        target.imageLoader = imageLoader;
    }

    public static void setSelfExclusionViewModel(CouponFragment target, SelfExclusionViewModel selfExclusionViewModel) {
        target.selfExclusionViewModel = selfExclusionViewModel;
    }
}
