/*
 * Implements ImageLoader with Glide and routes each URL by its ending to an SVG, GIF, Lottie or
 * plain bitmap request. Every request other than SVG goes through applyTransform, which maps the
 * requested ImageTransformation onto Glide transformations. loadUrl drops the call when an
 * argument is missing or the hosting Activity is finishing or destroyed, and Lottie failures on
 * animation views are logged and sent to Crashlytics.
 */
package common.image_processing

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.image_processing.ImageLoader.ImageTransformation

/**
 * The SVG request is built once per loader. It always requests an optional centerCrop and a cross-fade,
 * whatever transformation is asked for.
 */
class GlideImageLoader(context: Context) : ImageLoader {
    /**
     * Built from the constructor's context and without applyTransform, so SVG loads ignore both
     * the context and the transformation passed to loadUrl.
     */
    private val svgRequest: RequestBuilder<PictureDrawable> = ImageLoaders
            .getRequestManager(context)
            .`as`(PictureDrawable::class.java)
            .optionalCenterCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .listener(SvgRequestListener())

    private fun <T> applyTransform(builder: RequestBuilder<T>, context: Context, transformation: ImageTransformation): RequestBuilder<T> {
        // DEFAULT falls to the else branch and returns the builder unchanged.
        return when (transformation) {
            ImageTransformation.CENTER_CROP -> builder.centerCrop()
            // A focus of (1, 0) aligns the scaled image to the right and top edges before the
            // excess is cropped.
            ImageTransformation.TOP_RIGHT_CROP -> builder.transform(TopRightCropTransformation(context, 1f, 0f))
            ImageTransformation.CIRCLE_CROP -> builder.circleCrop()
            // The rounding runs after CenterCrop, so the corners land on the cropped bounds. Only
            // the top-left and top-right corners are rounded, by AppUtils.toPx(8).
            ImageTransformation.TOP_RADIUS -> builder.transform(
                CenterCrop(),
                GranularRoundedCorners(AppUtils.toPx(8).toFloat(), AppUtils.toPx(8).toFloat(), 0f, 0f)
            )
            else -> builder
        }
    }

    /**
     * Non-Activity contexts, such as the application, always count as alive; Glide refuses to
     * start loads for a destroyed Activity.
     */
    private fun isActivityAlive(context: Context): Boolean =
        !(context is Activity && (context.isDestroyed || context.isFinishing))

    private fun logLottieError(e: Throwable) {
        AppUtils.logEvent("Error", "Lottie animation failed: $e")
        FirebaseCrashlytics.getInstance().recordException(e)
    }

    override fun loadResource(context: Context?, id: Int?, view: ImageView?, transformation: ImageTransformation) {
        // An id of -1 is treated like a missing resource, so nothing is loaded.
        if (context != null && id != null && id != -1 && view != null) {
            applyTransform(Glide.with(context).load(id), context, transformation).into(view)
        }
    }

    override fun loadUrl(context: Context?, url: String?, view: ImageView?, transformation: ImageTransformation) {
        if (url.isNullOrEmpty() || view == null || context == null) return
        if (!isActivityAlive(context)) return
        // Endings are matched case-sensitively against the whole string, so a URL like
        // "img.svg?v=2" falls through to the later branches.
        when {
            url.endsWith(".svg") -> svgRequest.load(Uri.parse(url)).into(view)
            url.endsWith(".gif") -> applyTransform(Glide.with(context).load(url), context, transformation).into(view)
            url.endsWith(".json") -> {
                if (view is LottieAnimationView) {
                    view.setFailureListener { e -> logLottieError(e) }
                    view.setAnimationFromUrl(url)
                    view.repeatCount = ValueAnimator.INFINITE
                    view.playAnimation()
                } else {
                    // dontTransform() drops whatever applyTransform added, so the requested
                    // transformation has no effect on this path.
                    applyTransform(Glide.with(context).`as`(LottieDrawable::class.java)
                            .load(url), context, transformation).dontTransform().into(view)
                }
            }

            // A null product string counts as not casino. GIF, SVG and JSON URLs never reach this
            // placeholder branch, and the placeholder also serves as the error image.
            AppUtils.getString(R.string.product)?.contains("casino") == true -> {
                applyTransform(Glide.with(context).load(url), context, transformation)
                    .placeholder(R.drawable.ic_casino_placeholder)
                    .error(R.drawable.ic_casino_placeholder)
                    .into(view)
            }

            else -> applyTransform(Glide.with(context).load(url), context, transformation).into(view)
        }
    }

    override fun loadUrlDefault(context: Context?, url: String?, view: ImageView?) {
        loadUrl(context, url, view, ImageTransformation.DEFAULT)
    }

}
