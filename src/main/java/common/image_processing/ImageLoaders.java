/*
 * Returns Glide's request manager for a context as an ImageRequestManager; the cast throws
 * ClassCastException unless Glide created that type.
 */
package common.image_processing;

import android.content.Context;

public final class ImageLoaders {

    public static ImageRequestManager getRequestManager(Context context) {
        return (ImageRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
