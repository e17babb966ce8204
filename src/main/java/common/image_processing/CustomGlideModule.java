/*
 * Adds two extra decode paths to Glide. An InputStream is decoded to an SVG and then transcoded to
 * a PictureDrawable, or decoded to a Lottie composition and then transcoded to a LottieDrawable.
 */
package common.image_processing;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Registry;

import java.io.InputStream;

public class CustomGlideModule extends com.bumptech.glide.module.AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled(){ return false; }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // append puts both decoders after those already registered for InputStream, so the default
        // decoders are tried first.
        registry
                .register(com.caverock.androidsvg.SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .register(com.airbnb.lottie.LottieComposition.class, com.airbnb.lottie.LottieDrawable.class, new LottieResourceTranscoder())
                .append(InputStream.class, com.caverock.androidsvg.SVG.class, new SvgDecoder())
                .append(InputStream.class, com.airbnb.lottie.LottieComposition.class, new LottieFileDecoder());
    }

}
