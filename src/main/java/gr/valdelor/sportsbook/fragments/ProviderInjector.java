/*
 * Static setters that write an image loader and a view factory directly into the package-visible
 * fields of an EventPreviewFragment, without validation.
 */
package gr.valdelor.sportsbook.fragments;

import common.dependencyinjection.ViewFactory;
import common.image_processing.ImageLoader;

/** Field Dependency Injector for EventPreviewFragment **/
public final class ProviderInjector {
    public static void injectImageLoader(EventPreviewFragment target, ImageLoader imageUtils) {
        target.imageUtils = imageUtils;
    }

    public static void injectDependencies(EventPreviewFragment target, ViewFactory viewFactory) {
        target.viewFactory = viewFactory;
    }
}
