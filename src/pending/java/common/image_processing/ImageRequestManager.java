package common.image_processing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.manager.q;

/**
 * Overrides the builder methods to return ImageRequestBuilder types.
 */
public class ImageRequestManager extends com.bumptech.glide.k {

    public ImageRequestManager(com.bumptech.glide.c glide, com.bumptech.glide.manager.l lifecycle,
                               q treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <ResourceType> ImageRequestBuilder<ResourceType> a(Class<ResourceType> resourceClass) {
        // The casts in the overrides below rely on the inherited methods creating their builders
        // through this method.
        return new ImageRequestBuilder<>(a, this, resourceClass, b);
    }

    @Override
    public ImageRequestBuilder<Bitmap> b() {
        return (ImageRequestBuilder<Bitmap>) super.b();
    }

    @Override
    public ImageRequestBuilder<Drawable> c() {
        return (ImageRequestBuilder<Drawable>) super.c();
    }

    @Override
    public ImageRequestBuilder<com.bumptech.glide.load.resource.gif.c> d() {
        return (ImageRequestBuilder<com.bumptech.glide.load.resource.gif.c>) super.d();
    }

    @Override
    public ImageRequestBuilder<Drawable> j(Uri uri) {
        return (ImageRequestBuilder<Drawable>) super.j(uri);
    }

    @Override
    public ImageRequestBuilder<Drawable> k(Integer resourceId) {
        return (ImageRequestBuilder<Drawable>) super.k(resourceId);
    }

    @Override
    public ImageRequestBuilder<Drawable> l(Object model) {
        return (ImageRequestBuilder<Drawable>) super.l(model);
    }

    @Override
    public ImageRequestBuilder<Drawable> m(String string) {
        return (ImageRequestBuilder<Drawable>) super.m(string);
    }

    /**
     * Wraps options that are not ImageRequestOptions before passing them on.
     */
    @Override
    protected void r(com.bumptech.glide.request.f requestOptions) {
        // Options already of this class pass through without copying. A null argument fails
        // instanceof and is handed to a on a fresh instance.
        if (requestOptions instanceof ImageRequestOptions) {
            super.r(requestOptions);
        } else {
            super.r(new ImageRequestOptions().a(requestOptions));
        }
    }


}
