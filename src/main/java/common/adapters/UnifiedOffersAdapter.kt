/*
 * Fills a RecyclerView either with overview tabs or with product offers, depending on which setter
 * ran last. Each setter clears everything shown before. Every overview row holds a nested
 * `SimilarOffersAdapter` and restores its scroll offset from `tabSelections`. Both maps are keyed
 * by row position and are filled only for overview rows. Offer actions from nested adapters and
 * from product rows go to the optional listener. Category taps go there too, without changing any
 * items.
 */
package common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader
import common.models.RecyclerUnifiedOfferItem
import common.models.UnifiedOfferTab
import common.viewholders.GamesCategoryViewHolder
import common.viewholders.UnifiedOfferViewHolder
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto
import gr.valdelor.sportsbook.viewModels.BetAdUnifiedOfferViewModel

class UnifiedOffersAdapter(
    private val imageUtils: ImageLoader
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each item's `type` selects its row layout and which of its fields is read: `overviewOffer`
     * or `productOffer`.
     */
    private val items: MutableList<RecyclerUnifiedOfferItem> = mutableListOf()
    /**
     * Row position mapped to the last scroll offset the row reported, so a rebound row can scroll
     * back to where it was.
     */
    private val tabSelections: MutableMap<Int, Int> = mutableMapOf()
    /**
     * Row position mapped to that overview row's nested adapter. It is created once per
     * `setOverviewOffers` call and reused on each rebind.
     */
    private val tabAdapters: MutableMap<Int, SimilarOffersAdapter> = mutableMapOf()

    interface UnifiedOffersListener {
        fun onCategoryToggled(position: Int)
        fun onOfferAction(offerAction: UnifiedOfferActionDto, offerId: String)
    }

    /**
     * While this is null, category toggles and offer actions are dropped.
     */
    private var listener: UnifiedOffersListener? = null

    fun setListener(listener: UnifiedOffersListener) {
        this.listener = listener
    }

    fun setOverviewOffers(overviewOffers: List<UnifiedOfferTab>, maxDisplay: Int) {

        clearItems()
        // Items were just cleared, so this counter matches each overview row's adapter position
        // and can key both maps.
        var currentIndex = 0
        overviewOffers.forEach {
            items.add(RecyclerUnifiedOfferItem(OFFER_TYPE_OVERVIEW).apply {
                overviewOffer = it
            })
            tabSelections[currentIndex] = 0

            val similarOffersAdapter = SimilarOffersAdapter(
                imageUtils,
                object : SimilarOffersAdapter.Listener {
                    override fun onOfferAction(
                        offerAction: UnifiedOfferActionDto,
                        offerId: String
                    ) {
                        // The listener is read when the action happens, so a listener set after
                        // this method still receives the action.
                        listener?.onOfferAction(offerAction, offerId)
                    }

                },
                false
            )
            // Limits each tab to its first `maxDisplay` offers. For example, 10 offers with a
            // limit of 4 show 4. A larger limit shows all of them, and a negative one makes `take`
            // throw.
            similarOffersAdapter.setOffers(it.offers.take(maxDisplay))
            tabAdapters[currentIndex] = similarOffersAdapter

            currentIndex++
        }
        notifyDataSetChanged()
    }

    /**
     * Product mode fills neither map, so no overview data is left over after switching.
     */
    fun setProductOffers(productOffers: List<BetAdUnifiedOfferDto>) {
        clearItems()
        productOffers.forEach { productOffer ->
            items.add(RecyclerUnifiedOfferItem(OFFER_TYPE_PRODUCT).apply {
                this.productOffer = productOffer
            })
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Overview rows need an entry in `tabAdapters`, and only `setOverviewOffers` creates one.
        // A missing scroll offset defaults to 0.
        if (items[position].type == OFFER_TYPE_OVERVIEW) {
            (holder as GamesCategoryViewHolder).bind(
                items[position].overviewOffer.key,
                items[position].overviewOffer.name,
                items[position].overviewOffer.description,
                tabSelections[position] ?: 0,
                tabAdapters[position]!!,
                shouldShowInfo = true
            )

        } else {
            (holder as UnifiedOfferViewHolder).bind(
                BetAdUnifiedOfferViewModel(
                    items[position].productOffer
                )
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than overview is given the product-offer layout and holder.
        return if (viewType == OFFER_TYPE_OVERVIEW) {
            val viewHolder = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_casino_game_category, parent, false)
            GamesCategoryViewHolder(
                viewHolder,
                object : GamesCategoryViewHolder.OnItemClickListener {
                    override fun onItemClick(position: Int) {
                        // Only the row position is forwarded, and it is left to the listener to
                        // act on it.
                        listener?.onCategoryToggled(position)
                    }
                },
                object : GamesCategoryViewHolder.OnScrollListener {
                    override fun onScrolled(
                        position: Int,
                        totalScrolled: Int
                    ) {
                        // The offset is stored against the row's position. It is read back the
                        // next time that row is bound.
                        tabSelections[position] = totalScrolled
                    }
                }
            )

        } else {
            val viewHolder = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_unified_offer, parent, false)
            UnifiedOfferViewHolder(
                viewHolder,
                imageUtils,
                object : UnifiedOfferViewHolder.UnifiedOfferActionListener {
                    override fun onActionSelected(position: Int, actionType: Int) {
                        val offer = BetAdUnifiedOfferViewModel(items[position].productOffer)
                        // 1 is the image (the main button's action), 2 the first button and 3 the
                        // second, as bound; an offer without that action triggers no callback.
                        val action = when (actionType) {
                            1 -> offer.mainButtonAction
                            2 -> offer.primaryAction
                            3 -> offer.secondaryAction
                            else -> null
                        } ?: return
                        listener?.onOfferAction(action, offer.offerId)
                    }
                }
            )
        }
    }

    /**
     * Clears items and both position maps together so their keys stay in line, but does not notify
     * the view. Callers refresh it themselves, as both setters do.
     */
    fun clearItems() {
        items.clear()
        tabSelections.clear()
        tabAdapters.clear()
    }

    companion object {
        private const val OFFER_TYPE_OVERVIEW = 0
        private const val OFFER_TYPE_PRODUCT = 1
    }
}
