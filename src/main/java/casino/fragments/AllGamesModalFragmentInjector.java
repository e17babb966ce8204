/*
 * Writes the given image loader into the fragment's imageUtils field and does nothing else.
 */
package casino.fragments;

import common.image_processing.ImageLoader;

public final class AllGamesModalFragmentInjector {
   public static void setImageLoader(AllGamesModalFragment fragment, ImageLoader imageLoader) {
      fragment.imageUtils = imageLoader;
   }
}
