/*
 * Writes an ImageLoader straight into a CompetitionWinnersFragment's package-private field from
 * another class in the same package.
 */
package gr.valdelor.sportsbook.fragments;

import common.image_processing.ImageLoader;

public final class CompetitionWinnersFragmentInjector {
   public static void setImageLoader(CompetitionWinnersFragment target, ImageLoader imageLoader) {
      target.imageLoader = imageLoader;
   }
}
