/*
 * Turns a decoded SVG into a PictureDrawable by recording it into a Picture. renderToPicture is
 * called without a size, and the options are not read, so the SVG's own dimensions decide the
 * picture's size.
 */
package common.image_processing;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class SvgDrawableTranscoder implements ResourceTranscoder<com.caverock.androidsvg.SVG, PictureDrawable>{
    @Override
    public Resource<PictureDrawable> transcode(Resource<com.caverock.androidsvg.SVG> svgResource, com.bumptech.glide.load.Options options) {
        Picture picture = svgResource.get().renderToPicture();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new com.bumptech.glide.load.resource.SimpleResource<>(drawable);
    }
}
