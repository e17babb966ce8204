/*
 * Wraps a decoded LottieComposition in a LottieDrawable so that Glide can hand it to a view.
 */
package common.image_processing

import android.animation.ValueAnimator
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder

class LottieResourceTranscoder : ResourceTranscoder<LottieComposition, LottieDrawable> {
    override fun transcode(toTranscode: Resource<LottieComposition>, options: Options): Resource<LottieDrawable> {
        // Each call builds a separate drawable around the same composition.
        val composition: LottieComposition = toTranscode.get()
        val lottieDrawable = LottieDrawable().apply {
            setComposition(composition)
            // Set to loop forever, but playback is not started here.
            repeatCount = ValueAnimator.INFINITE
        }
        return SimpleResource(lottieDrawable)
    }

}
