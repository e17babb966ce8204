package common.image_processing;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.e;

/**
 * Both callbacks assume the target is a com.bumptech.glide.request.target.f whose view is an
 * ImageView; any other target throws ClassCastException.
 */
public class SvgRequestListener implements e<PictureDrawable> {
    @Override
    public boolean a(GlideException e, Object model,
                     com.bumptech.glide.request.target.i<PictureDrawable> target,
                     boolean isFirstResource) {
        ((ImageView) ((com.bumptech.glide.request.target.f) target).getView()).setLayerType(View.LAYER_TYPE_NONE, null);
        return false;
    }

    /**
     * A delivered PictureDrawable gets a software layer; the exception callback resets the layer
     * to none so the view does not keep it.
     */
    @Override
    public boolean b(PictureDrawable resource, Object model,
                     com.bumptech.glide.request.target.i<PictureDrawable> target,
                     com.bumptech.glide.load.a dataSource,
                     boolean isFirstResource) {
        ((ImageView) ((com.bumptech.glide.request.target.f) target).getView()).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return false;
    }

}
