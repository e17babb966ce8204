package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;

/**
 * Writes the given image loader into SpecialsFragment's imageLoader field.
 */
public final class SpecialsFieldInjector {
    public static void setImageLoader(SpecialsFragment target, ImageLoader imageLoader) {
        target.imageLoader = imageLoader;
    }
}
