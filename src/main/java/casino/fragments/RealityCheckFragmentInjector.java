/*
 * Writes the given image loader into the fragment's imageUtils field and does nothing else.
 */
package casino.fragments;

import common.image_processing.ImageLoader;

public final class RealityCheckFragmentInjector {
   public static void setImageLoader(RealityCheckFragment fragment, ImageLoader imageLoader) {
      fragment.imageUtils = imageLoader;
   }
}
