package common.image_processing;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Each override only narrows the return type, so chained calls keep the ImageRequestOptions type
 * without casts at call sites. Every cast throws ClassCastException if the inherited method
 * returns an object of another class. Because the class is final, no subclass can narrow the type
 * further.
 */
public final class ImageRequestOptions extends com.bumptech.glide.request.f {

    @Override
    public ImageRequestOptions g(Class<?> resourceClass) {
        return (ImageRequestOptions) super.g(resourceClass);
    }

    @Override
    public ImageRequestOptions h(com.bumptech.glide.load.engine.j diskCacheStrategy) {
        return (ImageRequestOptions) super.h(diskCacheStrategy);
    }

    @Override
    public ImageRequestOptions j(com.bumptech.glide.load.resource.bitmap.l downsampleStrategy) {
        return (ImageRequestOptions) super.j(downsampleStrategy);
    }

    @Override
    public ImageRequestOptions k(int resourceId) {
        return (ImageRequestOptions) super.k(resourceId);
    }

    @Override
    public ImageRequestOptions l(Drawable drawable) {
        return (ImageRequestOptions) super.l(drawable);
    }

    @Override
    public ImageRequestOptions m() {
        return (ImageRequestOptions) super.m();
    }

    @Override
    public ImageRequestOptions T() {
        return (ImageRequestOptions) super.T();
    }

    @Override
    public ImageRequestOptions V() {
        return (ImageRequestOptions) super.V();
    }

    @Override
    public ImageRequestOptions W() {
        return (ImageRequestOptions) super.W();
    }

    @Override
    public ImageRequestOptions X() {
        return (ImageRequestOptions) super.X();
    }

    @Override
    public ImageRequestOptions a0(int width, int height) {
        return (ImageRequestOptions) super.a0(width, height);
    }

    @Override
    public ImageRequestOptions b0(int resourceId) {
        return (ImageRequestOptions) super.b0(resourceId);
    }

    @Override
    public ImageRequestOptions c0(Drawable drawable) {
        return (ImageRequestOptions) super.c0(drawable);
    }

    @Override
    public ImageRequestOptions e0(com.bumptech.glide.h priority) {
        return (ImageRequestOptions) super.e0(priority);
    }

    /**
     * Y ties the value's type to the option's type argument, as in the inherited signature.
     */
    @Override
    public <Y> ImageRequestOptions j0(com.bumptech.glide.load.h<Y> option, Y value) {
        return (ImageRequestOptions) super.j0(option, value);
    }

    @Override
    public ImageRequestOptions k0(com.bumptech.glide.load.f value) {
        return (ImageRequestOptions) super.k0(value);
    }

    @Override
    public ImageRequestOptions l0(float sizeMultiplier) {
        return (ImageRequestOptions) super.l0(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions m0(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.m0(skipMemoryCache);
    }

    @Override
    public ImageRequestOptions n0(com.bumptech.glide.load.m<Bitmap> transformation) {
        return (ImageRequestOptions) super.n0(transformation);
    }

    @Override
    public ImageRequestOptions s0(boolean isTransformationAllowed) {
        return (ImageRequestOptions) super.s0(isTransformationAllowed);
    }

    /**
     * ImageRequestManager.r calls this on a fresh instance with options of another class, so the
     * result must stay ImageRequestOptions.
     */
    @Override
    public ImageRequestOptions a(com.bumptech.glide.request.a<?> other) {
        return (ImageRequestOptions) super.a(other);
    }

    @Override
    public ImageRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public ImageRequestOptions c() {
        return (ImageRequestOptions) super.c();
    }

    /**
     * clone is narrowed too, so copies keep the subclass type.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }
}
