/*
 * Assigns an ImageLoader directly to a SpecialsFragment's @Inject field from another class in the
 * same package.
 */
package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;

public final class SpecialsFragmentInjector2 {
   public static void setImageLoader(SpecialsFragment target, ImageLoader imageLoader) {
      target.imageLoader = imageLoader;
   }
}
