/*
 * Static injectors that write the cache, image loader, event service and self-exclusion view model
 * straight into package-visible fields of a PreEventFragment. onCreateView and loadEvent read
 * these fields, so they must be set before the view is created; each method stores its argument as
 * given, null included.
 */
package gr.valdelor.sportsbook.fragments;

import common.helpers.ParamsCallback;
import common.image_processing.ImageLoader;
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel;

import gr.valdelor.sportsbook.interfaces.RemoteApi;

public final class PreEventFragmentInjector {

    public static void injectCache(PreEventFragment injectorTarget, ParamsCallback cache) {
        injectorTarget.cache = cache;
    }

    public static void injectImageLoader(PreEventFragment injectorTarget, ImageLoader imageLoader) {
        injectorTarget.imageLoader = imageLoader;
    }

    public static void injectEventService(PreEventFragment injectorTarget, RemoteApi eventService) {
        injectorTarget.eventService = eventService;
    }

    public static void injectSelfExclusionViewModel(PreEventFragment injectorTarget, SelfExclusionViewModel selfExclusionViewModel) {
        injectorTarget.selfExclusionViewModel = selfExclusionViewModel;
    }
}
