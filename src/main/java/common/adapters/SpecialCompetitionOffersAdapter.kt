/*
 * Flattens a special-competition holder into one mixed list of rows for a RecyclerView. Each promo
 * market becomes an `EventViewModel` header row followed by its promotion-market rows, and the
 * whole `offers` list becomes one final row. The row type comes from each item's runtime class.
 * Tapping a header collapses or expands it by removing or re-inserting its promotion markets right
 * after it, with `isFavorite` serving as the expanded flag. Selection taps go to the betslip
 * managers through `handleSelection`, and offer taps go to `listener`. `setData` must run before
 * any offer row is bound, because `offersHolder` is only set there.
 */
package common.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.image_processing.ImageLoader
import gr.valdelor.sportsbook.helpers.BetslipManager
import gr.valdelor.sportsbook.helpers.BetslipManager2
import gr.valdelor.sportsbook.models.OfferDto
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionOffersHolderDto
import gr.valdelor.sportsbook.viewModels.EventViewModel
import gr.valdelor.sportsbook.viewModels.PromotionMarketViewModel
import gr.valdelor.sportsbook.viewModels.SelectionViewModel
import gr.valdelor.sportsbook.viewholders.specialcompetition.LeagueHeaderViewHolder
import gr.valdelor.sportsbook.viewholders.specialcompetition.PromotionMarketViewHolder
import gr.valdelor.sportsbook.viewholders.specialcompetition.SpecialCompetitionViewHolder

class SpecialCompetitionOffersAdapter(
    private val imageUtils: ImageLoader,
    private var listener: SpecialCompetitionOffersListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds `EventViewModel` headers, `PromotionMarketViewModel` rows and, at most once, the
     * offers list itself as a single element.
     */
    private val items: MutableList<Any> = ArrayList()
    /**
     * Assigned only in `setData`. The offer row reads its data from here rather than from `items`.
     */
    private lateinit var offersHolder: SpecialCompetitionOffersHolderDto

    companion object {
        private const val VIEW_MARKET_TITLE: Int = 1
        private const val VIEW_PROMOTION_MARKET: Int = 2
        private const val VIEW_OFFER: Int = 3
    }

    fun interface SpecialCompetitionOffersListener {
        fun onOfferClicked(mappedOffer: OfferDto, requiresLogin: Boolean)
    }

    fun setData(data: SpecialCompetitionOffersHolderDto?) {
        // A null argument becomes an empty holder, so the list ends up empty (assuming a fresh
        // holder starts with no markets or offers) and the view is still refreshed.
        offersHolder = data ?: SpecialCompetitionOffersHolderDto()
        items.clear()
        if (offersHolder.promoMarkets.isNotEmpty()) {
            for (market in offersHolder.promoMarkets) {
                val marketViewModel = EventViewModel(market)
                // Every header starts expanded, which matches its promotion markets being added
                // directly below it. The collapse toggle depends on this layout.
                marketViewModel.setFavorite(true)
                items.add(marketViewModel)
                if (marketViewModel.promoMarkets.isNotEmpty()) {
                    for (promoMarket in marketViewModel.promoMarkets) {
                        items.add(promoMarket)
                    }
                }
            }
        }
        if (offersHolder.offers.isNotEmpty()) {
            // The whole list is added as one item. Because it is neither a header nor a promotion
            // market, `getItemViewType` treats it as `VIEW_OFFER`.
            items.add(offersHolder.offers)
        }
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Any item that is not one of the two view-model classes, which here means only the offers
        // list, falls through to `VIEW_OFFER`.
        return when (items[position]) {
            is EventViewModel -> VIEW_MARKET_TITLE
            is PromotionMarketViewModel -> VIEW_PROMOTION_MARKET
            else -> VIEW_OFFER
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_MARKET_TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.special_competition_title_generic, parent, false)
                LeagueHeaderViewHolder(view, object : SuccessCallback<Int>() {
                    // `position` is the header's adapter position. Collapsing removes the
                    // `promoMarkets.size` rows right after it, which assumes they are that
                    // header's own markets. For example, a header at 2 with 3 markets removes rows
                    // 3 to 5. Expanding puts the same objects back at position + 1.
                    override fun accept(position: Int) {
                        val eventViewModel = items[position] as EventViewModel

                        val promoMarkets = eventViewModel.promoMarkets

                        // `isFavorite` records whether the header is currently expanded, so the
                        // header is refreshed before its rows are removed or inserted.
                        if (eventViewModel.isFavorite) {
                            eventViewModel.isFavorite = false
                            notifyItemChanged(position)
                            items.subList(position + 1, position + 1 + promoMarkets.size).clear()
                            notifyItemRangeRemoved(position + 1, promoMarkets.size)
                        } else {
                            eventViewModel.isFavorite = true
                            notifyItemChanged(position)
                            items.addAll(position + 1, promoMarkets)
                            notifyItemRangeInserted(position + 1, promoMarkets.size)
                        }

                    }
                }, imageUtils)
            }
            VIEW_PROMOTION_MARKET -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_promotion_market, parent, false)
                PromotionMarketViewHolder(view, object : PromotionMarketViewHolder.SelectionClickListener{
                    override fun onSelectionClicked(index: Int, selectionViewModel: SelectionViewModel?) {
                        // A click that comes without a selection view model does nothing.
                        selectionViewModel?.let { handleSelection(it) }
                    }
                })
            }
            VIEW_OFFER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_special_competition_offers, parent, false)
                SpecialCompetitionViewHolder(
                    view,
                    imageUtils,
                    object : SpecialCompetitionViewHolder.OfferClickListener {
                        override fun onOfferClicked(mappedOffer: OfferDto, requiresLogin: Boolean) {
                            listener.onOfferClicked(mappedOffer, requiresLogin)
                        }

                    }
                )
            }
            else -> {
                // Reached only for a view type that `getItemViewType` never returns.
                throw RuntimeException("Unhandled case in onCreateViewHolder")
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            VIEW_MARKET_TITLE -> {
                val eventViewModel = items[position] as EventViewModel
                val spannableTitle = StringBuilder()
                // A positive start time adds a date prefix, giving a title such as "dd/MM/yy,
                // HH:mm | name". A zero or negative start time leaves the event name alone.
                if (eventViewModel.event.startTime > 0) {
                    spannableTitle.append(
                        AppUtils.formatTimestamp(
                            eventViewModel.event.startTime,
                            "dd/MM/yy, HH:mm"
                        )
                    )
                    spannableTitle.append(" | ")
                }
                spannableTitle.append(eventViewModel.eventName)
                (holder as LeagueHeaderViewHolder).bind(spannableTitle.toString(), eventViewModel.isFavorite, true)
            }
            VIEW_PROMOTION_MARKET -> {
                val uiMappedData: PromotionMarketViewModel = items[position] as PromotionMarketViewModel
                (holder as PromotionMarketViewHolder).bind(uiMappedData)
            }
            // The offers come from `offersHolder` together with its login flag. They are the same
            // list that `setData` stored as this row's item.
            VIEW_OFFER -> {
                (holder as SpecialCompetitionViewHolder).setOffers(offersHolder.offers, offersHolder.requiresLogin)
            }
        }
    }

    /**
     * Sends a tapped selection to one of two betslip managers. The match-combo path is taken when
     * the selection has a `matchComboSelection`, or when it has a parent view model and
     * `isMatchCombo` is set. On that path, an unselected selection is added through
     * `addMatchSelection` or `addMatchComboSelection`, depending on whether `matchComboSelection`
     * is present. An already-selected one either resets `BetslipManager` or is deselected. Every
     * other selection is added to `BetslipManager2` with checks, or removed from it by its
     * selection DTO.
     */
    fun handleSelection(selection: SelectionViewModel) {
        val hasParentEventViewModel = selection.parentViewModel != null

        if (selection.matchComboSelection != null || (hasParentEventViewModel && selection.isMatchCombo)) {
            if (!selection.isSelected) {
                if (selection.matchComboSelection != null) {
                    BetslipManager.getInstance().addMatchSelection(selection)
                } else {
                    BetslipManager.getInstance().addMatchComboSelection(selection)
                }
            } else {
                if (selection.matchComboSelection != null) {
                    BetslipManager.getInstance().reset()
                } else {
                    BetslipManager.getInstance().deselect(selection)
                }
            }
        } else {
            if (!selection.isSelected) {
                BetslipManager2.getInstance().addSelectionWithChecks(selection)
            } else {
                BetslipManager2.getInstance().removeSelectionDto(selection.selection)
            }
        }
    }
}
