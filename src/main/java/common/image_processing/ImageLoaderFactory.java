/*
 * Dagger-style factory for GlideImageLoader. Each get() fetches a Context from the provider and
 * builds a new loader with no caching, and the static provide runs the same construction without a
 * factory.
 */
package common.image_processing;

import android.content.Context;

public final class ImageLoaderFactory implements dagger.internal.Factory<GlideImageLoader> {

    private final javax.inject.Provider<Context> contextProvider;

    public ImageLoaderFactory(javax.inject.Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ImageLoaderFactory create(javax.inject.Provider<Context> contextProvider){
        return new ImageLoaderFactory(contextProvider);
    }

    public static GlideImageLoader provide(Context context) {
        return new GlideImageLoader(context);
    }

    @Override
    public GlideImageLoader get() {
        return provide(contextProvider.get());
    }
}
