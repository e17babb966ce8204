/*
 * Shows one offer in a list row, with its title, body text and a background image loaded from a
 * web address or else from a fixed drawable. The click listener is set once in init and reads the
 * offer stored by the latest bind, so bind must run before a tap. The highlighted flag and the
 * optional listener are fixed for each holder.
 */
package gr.valdelor.sportsbook.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kaizengaming.betano.R

import common.image_processing.ImageLoader

import gr.valdelor.sportsbook.adapters.specialcompetition.SpecialCompetitionOfferAdapter
import gr.valdelor.sportsbook.models.OfferDto

class OfferViewHolder(itemView: View, private val imageUtils: ImageLoader, private val highlighted:Boolean, val listener: SpecialCompetitionOfferAdapter.OfferSelectionListener?) : RecyclerView.ViewHolder(itemView) {

    private lateinit var offer: OfferDto
    private val cvImageParent: View = itemView.findViewById(R.id.cv_img_parent)
    private val backgroundImage: ImageView = itemView.findViewById(R.id.iv_background)
    private val titleView: TextView = itemView.findViewById(R.id.tv_offer_title)
    private val subtitleView: TextView = itemView.findViewById(R.id.tv_offer_subtitle)

    init {
        // Because offer is read at tap time, a recycled holder reports whichever offer bind last
        // stored.
        cvImageParent.setOnClickListener {
            listener?.onOfferSelected(offer, highlighted)
        }

    }

    fun bind(offer: OfferDto) {
        this.offer = offer
        titleView.text = offer.title
        subtitleView.text = offer.bodyText
        if (!offer.bodyImage.isNullOrEmpty() && offer.bodyImage.startsWith("http", true)) {
            imageUtils.loadUrlDefault(itemView.context, offer.bodyImage, backgroundImage)
        } else {
            // show default image
            imageUtils.loadResource(itemView.context, R.drawable.bg_betslip_solid, backgroundImage, ImageLoader.ImageTransformation.DEFAULT)
        }
    }
}
