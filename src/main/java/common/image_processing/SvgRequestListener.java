/*
 * Sets the layer type of the target ImageView on each outcome: a software layer when a
 * PictureDrawable is ready, and no layer when the load fails. Both callbacks return false, so
 * Glide still puts the result or the error drawable on the target itself.
 */
package common.image_processing;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

public class SvgRequestListener implements RequestListener<PictureDrawable> {
    /**
     * The casts require the target to be an ImageViewTarget over an ImageView; any other target
     * throws ClassCastException.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model,
                     com.bumptech.glide.request.target.Target<PictureDrawable> target,
                     boolean isFirstResource) {
        ((ImageView) ((com.bumptech.glide.request.target.ImageViewTarget) target).getView()).setLayerType(View.LAYER_TYPE_NONE, null);
        return false;
    }

    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model,
                     com.bumptech.glide.request.target.Target<PictureDrawable> target,
                     com.bumptech.glide.load.DataSource dataSource,
                     boolean isFirstResource) {
        ((ImageView) ((com.bumptech.glide.request.target.ImageViewTarget) target).getView()).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return false;
    }

}
