/*
 * Declares the image-loading contract: load a drawable resource or a URL into an ImageView,
 * optionally shaped by an ImageTransformation.
 */
package common.image_processing

import android.content.Context
import android.widget.ImageView

interface ImageLoader {

    fun loadResource(context: Context?, id: Int?, view: ImageView?, transformation: ImageTransformation)

    fun loadUrl(context: Context?, url: String?, view: ImageView?, transformation: ImageTransformation)

    fun loadUrlDefault(context: Context?, url: String?, view: ImageView?)

    enum class ImageTransformation { DEFAULT, CENTER_CROP, CIRCLE_CROP, TOP_RIGHT_CROP, TOP_RADIUS }
}
