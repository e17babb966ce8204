/*
 * Provides a Glide bitmap transformation that scales an image to cover the target size and then
 * crops it around a focus point, given as fractions of the overflow on each axis. transform takes
 * a bitmap from the pool and cropToSize draws into it; when the source already has the target
 * size, the pooled bitmap goes back to the pool unused.
 */
package common.image_processing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest

class TopRightCropTransformation(context: Context, private val focusX: Float, private val focusY: Float) : BitmapTransformation() {
    private fun safeConfigOf(bitmap: Bitmap): Bitmap.Config {
        return bitmap.config ?: Bitmap.Config.ARGB_8888
    }

    /**
     * The key combines a fixed string with focusX and focusY, so cached results vary with them.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
        // Eight bytes hold exactly the two 4-byte floats.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(focusX).putFloat(focusY).array())
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        val bitmap: Bitmap = pool[outWidth, outHeight, toTransform.config ?: Bitmap.Config.ARGB_8888]
        val bitmap1 = cropToSize(bitmap, toTransform, outWidth, outHeight, focusX, focusY)
        // cropToSize returns the source itself when its size already matches, and in that case the
        // pooled bitmap was never drawn into.
        if (bitmap != bitmap1) {
            pool.put(bitmap)
        }
        return bitmap1
    }

    private fun cropToSize(
        bitmap: Bitmap?,
        toCrop: Bitmap?,
        width: Int,
        height: Int,
        xFactor: Float,
        yFactor: Float
    ): Bitmap? {
        val finalWidth = width
        val finalHeight = height
        if (toCrop == null) {
            return null
        } else if (toCrop.width == finalWidth && toCrop.height == finalHeight) {
            return toCrop
        }
        val scale: Float
        var dx = 0f
        var dy = 0f
        val matrix = Matrix()
        // Cross-multiplying compares aspect ratios without division. A relatively wider source is
        // scaled to the target height and shifted on x; otherwise it is scaled to the width and
        // shifted on y. For example, 200×100 into 100×100 scales by 1, and with xFactor 1 it
        // shifts left by about 100 px to keep the right half. 100×300 into 100×100 with yFactor 0
        // keeps the top rows.
        if (toCrop.width * finalHeight > finalWidth * toCrop.height) {
            scale = finalHeight.toFloat() / toCrop.height.toFloat()
            dx = (finalWidth - toCrop.width * scale) * xFactor
        } else {
            scale = finalWidth.toFloat() / toCrop.width.toFloat()
            dy = (finalHeight - toCrop.height * scale) * yFactor
        }
        matrix.setScale(scale, scale)
        // Offsets are rounded to whole pixels by adding 0.5 and truncating.
        matrix.postTranslate((dx + 0.5f).toInt().toFloat(), (dy + 0.5f).toInt().toFloat())
        val toReuse = bitmap ?: Bitmap.createBitmap(finalWidth, finalHeight, safeConfigOf(toCrop))
        // Copies the source's alpha flag to the target bitmap.
        TransformationUtils.setAlpha(toCrop, toReuse)
        val canvas = Canvas(toReuse)
        val paint = Paint(Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG)
        canvas.drawBitmap(toCrop, matrix, paint)
        return toReuse
    }

    companion object Defaults {
        private val idBytes = "com.testbook.tbapp.base.utils.TopRightCropTransformation".toByteArray(Charset.forName("UTF-8"))
    }

}
