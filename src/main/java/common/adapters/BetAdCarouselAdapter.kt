/*
 * Shows bet ad offers in a RecyclerView, using the carousel layout or the bet-of-day layout
 * depending on `isCarousel`. With two or more offers it reports one extra item, which maps back to
 * the first offer through `position % offers.size`, so the list ends on a copy of offer 0. Taps on
 * an offer are turned into that offer's action and passed to `listener` along with the offer id.
 * `setOffers` replaces the whole list. `updateOffer` swaps a single offer and also refreshes its
 * wrapped copy.
 */
package common.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader
import common.viewholders.UnifiedOfferViewHolder
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto
import gr.valdelor.sportsbook.viewModels.BetAdUnifiedOfferViewModel

class BetAdCarouselAdapter(
    private val imageUtils: ImageLoader,
    val listener: BetAdActionListener,
    private val isCarousel: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Items are drawn from this list by position modulo its size, so adapter positions can go past
     * its last index.
     */
    private var offers: MutableList<BetAdUnifiedOfferDto> = ArrayList()

    /**
     * Gives 0 for no offers and 1 for one offer, otherwise size + 1. For example, 3 offers give 4
     * items, and item 3 shows offers[3 % 3] = offers[0].
     */
    override fun getItemCount(): Int {
        return when (offers.size) {
            0, 1 -> offers.size
            else -> offers.size + 1
        }
    }

    /**
     * The same modulo as in `getItemCount` maps the extra last item to the first offer. The flag
     * passed to `bind` is the inverse of `isCarousel`.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       (holder as UnifiedOfferViewHolder).bind(
           BetAdUnifiedOfferViewModel(
               offers[
                     position % offers.size
                ]
           ), !isCarousel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (isCarousel) LayoutInflater.from(parent.context)
            .inflate(R.layout.carousel_unified_offer, parent, false)
        else LayoutInflater.from(parent.context)
            .inflate(R.layout.betofday_unified_offer, parent, false)

        return UnifiedOfferViewHolder(
            view,
            imageUtils,
            object : UnifiedOfferViewHolder.UnifiedOfferActionListener {
                // The holder reports its own adapter position, so it goes through the same modulo.
                // A tap on the wrapped last item therefore acts on the first offer.
                override fun onActionSelected(position: Int, actionType: Int) {
                    val offerVm =
                        BetAdUnifiedOfferViewModel(
                            offers[
                                position % offers.size
                            ]
                        )

                    var offerActionDto: UnifiedOfferActionDto? = null
                    // Only types 1, 2 and 3 select an action. Any other type, or an offer whose
                    // matching action is null, sends nothing.
                    when (actionType) {
                        1 -> offerActionDto =
                            offerVm.mainButtonAction

                        2 -> offerActionDto =
                            offerVm.primaryAction

                        3 -> offerActionDto =
                            offerVm.secondaryAction
                    }

                    if (offerActionDto != null) {
                        listener.onOfferAction(offerActionDto, offerVm.offerId)
                    }
                }
            }
        )
    }

    fun updateOffer(betAdUnifiedOfferDto: BetAdUnifiedOfferDto, position: Int) {
        // A position past the current list is ignored without any change or refresh.
        if (position >= offers.size) return

        offers[position] = betAdUnifiedOfferDto
        notifyItemChanged(position)
        // Offer 0 is shown twice when there are at least two offers, so its wrapped copy at
        // position `offers.size` is refreshed too. With 3 offers that is item 3.
        if (position == 0 && offers.size >= 2) notifyItemChanged(offers.size)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setOffers(offersList: List<BetAdUnifiedOfferDto>) {
        // The elements are copied into the adapter's own list, so later changes to `offersList`
        // are not seen until this is called again.
        offers.clear()
        offers.addAll(offersList)
        notifyDataSetChanged()
    }

    interface BetAdActionListener {
        fun onOfferAction(offerAction: UnifiedOfferActionDto, offerId: String)
    }
}
