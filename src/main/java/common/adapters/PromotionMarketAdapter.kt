/*
 * Lists the promotion markets of one event. setMarkets wraps each PromotionMarketDto in a
 * PromotionMarketViewModel tagged with the event id, then refreshes all rows. onBindViewHolder
 * sets each row's width from RatioRecyclerAdapter's computeWidth before binding. Selection taps
 * from a holder reach the constructor's listener only when a selection view model is present.
 */
package common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.adapters.RatioRecyclerAdapter
import gr.valdelor.sportsbook.models.PromotionMarketDto
import gr.valdelor.sportsbook.viewModels.PromotionMarketViewModel
import gr.valdelor.sportsbook.viewModels.SelectionViewModel
import gr.valdelor.sportsbook.viewholders.specialcompetition.PromotionMarketViewHolder

class PromotionMarketAdapter(widthRatio: Double, private val listener: Listener) :
    RatioRecyclerAdapter<PromotionMarketViewHolder>(widthRatio) {

    private val marketItems = mutableListOf<PromotionMarketViewModel>()

    interface Listener {
        fun onSelectionClick(position: Int, selectionViewModel: SelectionViewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotionMarketViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_promotion_market, parent, false)
        return PromotionMarketViewHolder(view, object : PromotionMarketViewHolder.SelectionClickListener {
            // A null selection is dropped here, so the Listener never receives null.
            override fun onSelectionClicked(position: Int, selectionViewModel: SelectionViewModel?) {
                selectionViewModel?.let { listener.onSelectionClick(position, it) }
            }
        })
    }

    /**
     * Replaces every market, and an empty list clears the adapter; the same eventId is given to
     * each view model.
     */
    fun setMarkets(eventId: String, promoMarketDtoList: List<PromotionMarketDto>) {
        marketItems.clear()
        for (item in promoMarketDtoList){
            marketItems.add(PromotionMarketViewModel(eventId, item))
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = marketItems.size

    override fun onBindViewHolder(holder: PromotionMarketViewHolder, position: Int) {
        // computeWidth is told whether more than one market is present, and the width is reset on
        // every bind before the holder draws its data.
        holder.itemView.layoutParams.width = computeWidth(marketItems.size > 1)
        holder.bind(marketItems[position])
    }

}
