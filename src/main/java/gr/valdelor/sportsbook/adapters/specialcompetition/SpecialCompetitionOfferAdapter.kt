/*
 * Adapter for the offer cards of a special competition. RatioRecyclerAdapter, built with 0.9,
 * supplies computeWidth. setOffers replaces the list and the compact flag and then redraws every
 * row. The listener and compactMode are handed to each holder when it is created.
 */
package gr.valdelor.sportsbook.adapters.specialcompetition

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader
import gr.valdelor.sportsbook.adapters.RatioRecyclerAdapter
import gr.valdelor.sportsbook.models.OfferDto
import gr.valdelor.sportsbook.viewholders.OfferViewHolder

class SpecialCompetitionOfferAdapter(private val imageUtils: ImageLoader) : RatioRecyclerAdapter<OfferViewHolder>(0.9) {

    private var offers: List<OfferDto> = emptyList()
    private var listener: OfferSelectionListener? = null
    private var compactMode = false

    /**
     * Holders keep the compactMode and listener they were built with, so a later change reaches
     * only holders created after it.
     */
    fun setOffers(offers: List<OfferDto>, compactMode: Boolean) {
        this.offers = offers
        this.compactMode = compactMode
        notifyDataSetChanged()
    }

    fun setListener(listener: OfferSelectionListener?) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OfferViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.special_competition_offer,
            parent,
            false
        )
        return OfferViewHolder(view, imageUtils, compactMode, listener)
    }

    override fun onBindViewHolder(holder: OfferViewHolder, position: Int) {
        // Before binding, the item width is set from computeWidth, which is told whether more than
        // one offer is shown.
        holder.itemView.layoutParams.width = computeWidth(offers.size > 1)
        holder.bind(offers[position])
    }

    override fun getItemCount() = offers.size

    interface OfferSelectionListener {
        fun onOfferSelected(offer: OfferDto, compactMode: Boolean)
    }
}
