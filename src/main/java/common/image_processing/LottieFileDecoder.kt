/*
 * Decodes a Lottie JSON stream into a LottieComposition for Glide, turns every failure into an
 * IOException, and accepts every stream in handles().
 */
package common.image_processing

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import java.io.IOException
import java.io.InputStream

class LottieFileDecoder : ResourceDecoder<InputStream, LottieComposition> {
    @Throws(IOException::class)
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<LottieComposition> {
        return try {
            // A null cache key keeps the result out of Lottie's own cache, and width and height
            // are ignored. A failed parse leaves value null, so !! throws into the catch below.
            val composition = LottieCompositionFactory.fromJsonInputStreamSync(source, null).value!!
            SimpleResource(composition)
        } catch (e: Exception) {
            throw IOException("Cannot load lottie from stream", e)
        }
    }

    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }
}
