/*
 * Binds a row of an image, a title and a subtitle from three plain strings, where an empty string
 * means that part is missing. ImageLoader loads the image only when a URL is given. The title and
 * subtitle are set to GONE when empty and shown otherwise.
 */
package common.viewholders.detailedoffer

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader

class ImageTextViewHolder(view: View, private val imageUtils: ImageLoader) : RecyclerView.ViewHolder(view) {
    
    private val image: ImageView = itemView.findViewById<ImageView>(R.id.iv_main_image)
    private val title: TextView = itemView.findViewById<TextView>(R.id.tv_title)
    private val subtitle: TextView = itemView.findViewById<TextView>(R.id.tv_subtitle)


    fun bind(imgUrl: String, titleText: String, subtitleText: String) {


        // An empty URL skips the load, leaving whatever image the recycled view last showed.
        if (imgUrl.isNotEmpty()) {
            imageUtils.loadUrlDefault(image.context, imgUrl, image)
        }
        // Visibility is set in both branches so a recycled row never shows a stale title. An empty
        // title hides the view and frees its space.
        if (titleText.isNotEmpty()) {
            title.visibility = View.VISIBLE
            title.text = titleText
        } else {
            title.visibility = View.GONE
        }
        if (subtitleText.isNotEmpty()) {
            subtitle.visibility = View.VISIBLE
            subtitle.text = subtitleText
        } else {
            subtitle.visibility = View.GONE
        }
    }

}
