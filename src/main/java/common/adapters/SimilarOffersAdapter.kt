/*
 * Shows unified offers held as BetAdUnifiedOfferDto objects, creating a fresh
 * BetAdUnifiedOfferViewModel from the dto on each bind and again on each tap. The isSimilar flag
 * picks between two row layouts, both bound by UnifiedOfferViewHolder. setOffers replaces the
 * whole list and refreshes it. Each tap is mapped to one of the offer's actions, which is passed
 * with the offer id to the Listener.
 */
package common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader
import common.viewholders.UnifiedOfferViewHolder
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto
import gr.valdelor.sportsbook.viewModels.BetAdUnifiedOfferViewModel

class SimilarOffersAdapter(private val imageUtils: ImageLoader, val listener: Listener, private val isSimilar: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface Listener {
        fun onOfferAction(action: UnifiedOfferActionDto, offerId: String)
    }

    /**
     * Filled by copying the elements given to setOffers, so later changes to the caller's list are
     * not seen.
     */
    private val offers = mutableListOf<BetAdUnifiedOfferDto>()

    override fun getItemCount(): Int = offers.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val dto: BetAdUnifiedOfferDto = offers[position]

        val vm = BetAdUnifiedOfferViewModel(dto)
        (holder as UnifiedOfferViewHolder).bind(vm)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // isSimilar true inflates row_similar_unified_offer; false inflates
        // row_unified_product_offer.
        val itemView = LayoutInflater.from(parent.context).inflate(if(isSimilar) R.layout.row_similar_unified_offer else R.layout.row_unified_product_offer, parent, false)
        return UnifiedOfferViewHolder(itemView, imageUtils, object : UnifiedOfferViewHolder.UnifiedOfferActionListener {
            // The tapped view's action as bound (1 the image, 2 the first button, 3 the second);
            // an offer without that action is ignored.
            override fun onActionSelected(offerIndex: Int, actionIndex: Int) {
                // offerIndex indexes offers directly, so it must be a position that is current in
                // this list.
                val vm = BetAdUnifiedOfferViewModel(offers[offerIndex])
                val action = when (actionIndex) {
                    1 -> vm.mainButtonAction
                    2 -> vm.primaryAction
                    3 -> vm.secondaryAction
                    else -> null
                } ?: return
                // Example: actionIndex 2 on an offer with a primary action sends that action and
                // the offer's id; actionIndex 4 maps to null and returns without a call.
                listener.onOfferAction(action, vm.offerId)
            }
        })
    }


    /**
     * An empty list clears every row.
     */
    fun setOffers(offers: List<BetAdUnifiedOfferDto>) {
        this.offers.clear()
        this.offers.addAll(offers)
        notifyDataSetChanged()
    }

}
