/*
 * A Glide RequestOptions whose chainable methods return ImageRequestOptions, so option chains keep
 * this type. Each override delegates and casts, which holds because the superclass returns this
 * object or a clone of it. ImageRequestManager wraps any other options into this class before
 * storing them. The class is final and adds no state.
 */
package common.image_processing;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class ImageRequestOptions extends com.bumptech.glide.request.RequestOptions {

    @Override
    public ImageRequestOptions decode(Class<?> resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    /**
     * Chooses what is written to and read from the disk cache for loads using these options.
     */
    @Override
    public ImageRequestOptions diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
    }

    /**
     * Decides how the image is scaled while decoding, before any transformation runs.
     */
    @Override
    public ImageRequestOptions downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }

    @Override
    public ImageRequestOptions error(int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @Override
    public ImageRequestOptions error(Drawable drawable) {
        return (ImageRequestOptions) super.error(drawable);
    }

    /**
     * Removes every transformation set so far, so the image keeps the shape that decoding gives
     * it.
     */
    @Override
    public ImageRequestOptions dontTransform() {
        return (ImageRequestOptions) super.dontTransform();
    }

    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestOptions optionalCircleCrop() {
        return (ImageRequestOptions) super.optionalCircleCrop();
    }

    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    /**
     * Pixel size for decoding; with override(100, 50) the target's own size is ignored.
     */
    @Override
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    public ImageRequestOptions placeholder(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public ImageRequestOptions placeholder(Drawable drawable) {
        return (ImageRequestOptions) super.placeholder(drawable);
    }

    @Override
    public ImageRequestOptions priority(com.bumptech.glide.Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    public <Y> ImageRequestOptions set(com.bumptech.glide.load.Option<Y> option, Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    /**
     * The key becomes part of the cache key, so two loads of one model with different keys are
     * cached apart.
     */
    @Override
    public ImageRequestOptions signature(com.bumptech.glide.load.Key value) {
        return (ImageRequestOptions) super.signature(value);
    }

    /**
     * Must lie between 0 and 1; 0.25 on a 400-pixel-wide target loads at 100 pixels.
     */
    @Override
    public ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean skipMemoryCache) {
        return (ImageRequestOptions) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public ImageRequestOptions transform(com.bumptech.glide.load.Transformation<Bitmap> transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    public ImageRequestOptions useAnimationPool(boolean isTransformationAllowed) {
        return (ImageRequestOptions) super.useAnimationPool(isTransformationAllowed);
    }

    /**
     * Copies the values set in other onto these options; where both set a value, other's wins.
     */
    @Override
    public ImageRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> other) {
        return (ImageRequestOptions) super.apply(other);
    }

    /**
     * Locks these options so that later changes act on a clone, and shared defaults are not
     * changed in place.
     */
    @Override
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    /**
     * An independent copy that can be changed without touching this one.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }
}
