package common.image_processing;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Registry;

import java.io.InputStream;

public class CustomGlideModule extends com.bumptech.glide.module.a {

    @Override
    public boolean c(){ return false; }

    @Override
    public void a(Context context, com.bumptech.glide.c glide, Registry registry) {
        // The SvgDecoder output class is the SvgDrawableTranscoder input class, so a stream can be
        // carried through to a PictureDrawable. The Lottie decoder and transcoder are paired the
        // same way.
        registry
                .q(com.caverock.androidsvg.h.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .q(com.airbnb.lottie.d.class, com.airbnb.lottie.f.class, new LottieResourceTranscoder())
                .c(InputStream.class, com.caverock.androidsvg.h.class, new SvgDecoder())
                .c(InputStream.class, com.airbnb.lottie.d.class, new LottieFileDecoder());
    }

}
