/*
 * A row showing one virtual game image, loaded from a URL through the injected image loader, with
 * taps on the row forwarded to a listener as the adapter position.
 */
package gr.valdelor.sportsbook.viewholders.virtuals

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader

class VirtualGameViewHolder(
    view: View,
    private val imageUtils: ImageLoader,
    private val listener: VirtualGameClickListener
) : RecyclerView.ViewHolder(view) {

    private val gameImage: ImageView = view.findViewById(R.id.iv_virtual_game)

    init {
        // adapterPosition is read at tap time, so it reflects the row's place after any list
        // changes.
        itemView.setOnClickListener { listener.onItemClick(adapterPosition) }
    }

    fun bindImage(imageUrl: String) {
        imageUtils.loadUrlDefault(itemView.context, imageUrl, gameImage)
    }

    interface VirtualGameClickListener {
        fun onItemClick(adapterPosition: Int)
    }
}
