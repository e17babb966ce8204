package common.image_processing;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.load.engine.u;
import com.bumptech.glide.load.resource.transcode.e;

public class SvgDrawableTranscoder implements e<com.caverock.androidsvg.h, PictureDrawable>{
    @Override
    public u<PictureDrawable> a(u<com.caverock.androidsvg.h> svgResource, com.bumptech.glide.load.i options) {
        // The PictureDrawable takes its size from the Picture; the requested width and height
        // never reach this transcoder.
        Picture picture = svgResource.get().k();
        PictureDrawable drawable = new PictureDrawable(picture);
        return new com.bumptech.glide.load.resource.b<>(drawable);
    }
}
