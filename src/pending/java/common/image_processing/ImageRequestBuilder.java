package common.image_processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.e;

/**
 * Re-declares the chained methods with ImageRequestBuilder<TranscodeType> as the return type, so
 * calls can be chained without losing this type. The casts are unchecked. At runtime they test
 * only the raw class ImageRequestBuilder, never TranscodeType, so a wrong type argument surfaces
 * later at a use site. If an inherited method returns another class, the cast throws
 * ClassCastException.
 */
public class ImageRequestBuilder<TranscodeType> extends com.bumptech.glide.j<TranscodeType> {

    /**
     * Package-private, so builders are created inside this package, as ImageRequestManager.a does,
     * rather than by callers directly.
     */
    ImageRequestBuilder(com.bumptech.glide.c glide, com.bumptech.glide.k requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> t0(e<TranscodeType> targetListener) {
        return (ImageRequestBuilder<TranscodeType>) super.t0(targetListener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a(com.bumptech.glide.request.a<?> other) {
        return (ImageRequestBuilder<TranscodeType>) super.a(other);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> c() {
        return (ImageRequestBuilder<TranscodeType>) super.c();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> d() {
        return (ImageRequestBuilder<TranscodeType>) super.d();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> e() {
        return (ImageRequestBuilder<TranscodeType>) super.e();
    }

    /**
     * Narrowed like the rest, so a copied builder keeps its type and TranscodeType.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> g(Class<?> resourceClass) {
        return (ImageRequestBuilder<TranscodeType>) super.g(resourceClass);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> h(com.bumptech.glide.load.engine.j diskCacheStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.h(diskCacheStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> i() {
        return (ImageRequestBuilder<TranscodeType>) super.i();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> j(com.bumptech.glide.load.resource.bitmap.l downsampleStrategy) {
        return (ImageRequestBuilder<TranscodeType>) super.j(downsampleStrategy);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> k(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.k(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> l(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.l(drawable);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> G0(e<TranscodeType> targetListener) {
        return (ImageRequestBuilder<TranscodeType>) super.G0(targetListener);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> H0(Uri resourceUri) {
        return (ImageRequestBuilder<TranscodeType>) super.H0(resourceUri);
    }

    /**
     * Integer is boxed, so a null resource id compiles here, unlike k(int) and b0(int).
     */
    @Override
    public ImageRequestBuilder<TranscodeType> I0(Integer resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.I0(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> J0(Object model) {
        return (ImageRequestBuilder<TranscodeType>) super.J0(model);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> K0(String string) {
        return (ImageRequestBuilder<TranscodeType>) super.K0(string);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> T() {
        return (ImageRequestBuilder<TranscodeType>) super.T();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> V() {
        return (ImageRequestBuilder<TranscodeType>) super.V();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> W() {
        return (ImageRequestBuilder<TranscodeType>) super.W();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> X() {
        return (ImageRequestBuilder<TranscodeType>) super.X();
    }

    @Override
    public ImageRequestBuilder<TranscodeType> a0(int width, int height) {
        return (ImageRequestBuilder<TranscodeType>) super.a0(width, height);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> b0(int resourceId) {
        return (ImageRequestBuilder<TranscodeType>) super.b0(resourceId);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> c0(Drawable drawable) {
        return (ImageRequestBuilder<TranscodeType>) super.c0(drawable);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> e0(com.bumptech.glide.h priority) {
        return (ImageRequestBuilder<TranscodeType>) super.e0(priority);
    }

    @Override
    public <Y> ImageRequestBuilder<TranscodeType> j0(com.bumptech.glide.load.h<Y> option, Y value) {
        return (ImageRequestBuilder<TranscodeType>) super.j0(option, value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> k0(com.bumptech.glide.load.f value) {
        return (ImageRequestBuilder<TranscodeType>) super.k0(value);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> l0(float sizeMultiplier) {
        return (ImageRequestBuilder<TranscodeType>) super.l0(sizeMultiplier);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> m0(boolean skipMemoryCache) {
        return (ImageRequestBuilder<TranscodeType>) super.m0(skipMemoryCache);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> n0(com.bumptech.glide.load.m<Bitmap> transformation) {
        return (ImageRequestBuilder<TranscodeType>) super.n0(transformation);
    }

    /**
     * Generic varargs, so callers passing several values may see an unchecked generic array
     * creation warning.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> r0(com.bumptech.glide.load.m<Bitmap>... transformations) {
        return (ImageRequestBuilder<TranscodeType>) super.r0(transformations);
    }

    /**
     * The wildcard lets the second type argument be TranscodeType or any supertype of it.
     */
    @Override
    public ImageRequestBuilder<TranscodeType> N0(com.bumptech.glide.l<?, ? super TranscodeType> transitionOptions) {
        return (ImageRequestBuilder<TranscodeType>) super.N0(transitionOptions);
    }

    @Override
    public ImageRequestBuilder<TranscodeType> s0(boolean isTransformationAllowed) {
        return (ImageRequestBuilder<TranscodeType>) super.s0(isTransformationAllowed);
    }
}
