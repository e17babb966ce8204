/*
 * Renders a detailed offer as a list of mixed rows, where each RecyclerDetailedOfferItem's type
 * picks both the layout inflated in onCreateViewHolder and the binding in onBindViewHolder.
 * setItems replaces the list, builds a nested CategoryAdapter from the first item carrying games
 * and a nested SimilarOffersAdapter from the first item carrying similar offers, then refreshes
 * everything. Rows of type 3 and 6 reuse those nested adapters. Clicks from every row holder and
 * nested adapter go to the single Listener given to setListener; until it is set they are dropped.
 * Terms rows keep their expanded state on the item itself, so the state survives rebinding.
 */
package common.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import casino.adapters.CategoryAdapter
import casino.viewModels.GameViewModel
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader
import common.models.offerdetails.RecyclerDetailedOfferItem
import common.viewholders.GamesCategoryViewHolder
import common.viewholders.TermsViewHolder
import common.viewholders.detailedoffer.DescriptionViewHolder
import common.viewholders.detailedoffer.GameCategoryViewHolder
import common.viewholders.detailedoffer.ImageTextViewHolder
import common.viewholders.detailedoffer.WebViewHolder
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto

class DetailedOfferAdapter(private val imageUtils: ImageLoader, context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every callback is reached through the nullable listener field, so none fires before
     * setListener has been called.
     */
    interface Listener {
        fun onOfferActionClick(action: UnifiedOfferActionDto, offerId: String)
        fun onUrlClick(url: String)
        fun onGamesOpened(games: List<GameViewModel>)
        fun onGameClick(game: GameViewModel)
    }

    /**
     * Backs all positions; setItems replaces it wholesale, and the only in-place edit is a terms
     * item's isExpanded flag.
     */
    private val items = mutableListOf<RecyclerDetailedOfferItem>()
    private var listener: Listener? = null
    /**
     * Built in setItems only when some item has games, and shared by every type 3 row; if a later
     * setItems list has no games, the earlier adapter is kept.
     */
    private var gamesAdapter: CategoryAdapter? = null
    private var similarOffersAdapter: SimilarOffersAdapter? = null


    override fun getItemCount(): Int = items.size

    /**
     * The item's type doubles as the view type, so onCreateViewHolder and onBindViewHolder must
     * agree on the same numbers; any value other than 1, 2, 3, 5 or 6 falls to the terms row.
     */
    override fun getItemViewType(position: Int) = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Missing parts fall back to empty strings, 0 for the description type and false for
        // expansion, so a row can still be bound when its matching field is null.
        when (items[position].type) {
            // offer header
            1 -> {
                (holder as ImageTextViewHolder).bind(items[position].headerItem?.imgUrl ?: "",
                        items[position].headerItem?.title ?: "",
                        items[position].headerItem?.subtitle ?: "")
            }

            // offer description
            2 -> {
                (holder as DescriptionViewHolder).bind(items[position].textItem?.type ?: 0, items[position].textItem?.description
                    ?: "")
            }

            // offer games
            3 -> {
                (holder as GameCategoryViewHolder).bindGames(items[position].gamesHolder.title, gamesAdapter)
            }

            // html text
            5 -> {
                (holder as WebViewHolder).bind(items[position].textItem?.description
                    ?: "")
            }

            // related offers
            6 -> {
                (holder as GamesCategoryViewHolder).bind("", items[position].similarOffersHolder.title, "", -1, similarOffersAdapter!!, false)
            }

            // terms and conditions
            else -> {
                (holder as TermsViewHolder).bind(items[position].tnc?.tnc?.description,
                        items[position].tnc?.tnc?.title,
                        items[position].tnc?.isExpanded       ?: false,
                        false)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Each branch inflates one layout per view type; types 3 and 6 share the game category row
        // layout but use different holders.
        return when (viewType) {
            // offer header
            1 -> {
                val detailedHeaderView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_detailed_offer_header, parent, false)
                ImageTextViewHolder(detailedHeaderView, imageUtils)
            }

            // offer description
            2 -> {
                val descriptionView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_unified_offer_html_text, parent, false)
                // Links tapped inside the description are passed on to the listener's onUrlClick.
                DescriptionViewHolder(descriptionView, object : DescriptionViewHolder.OnLinkClickListener {
                    override fun onLinkClick(url: String) {
                        listener?.onUrlClick(url)
                    }
                })
            }

            // offer games
            3 -> {
                val gamesView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_casino_game_category, parent, false)
                GameCategoryViewHolder(gamesView, object : GameCategoryViewHolder.OnCategoryClickListener{
                    override fun onClick() {
                        // Opening the category uses the first item with a non-empty games list,
                        // the same item setItems built gamesAdapter from, and wraps each game in a
                        // GameViewModel; nothing happens if no item has games.
                        items.find { !it.gamesHolder.games.isNullOrEmpty() }?.let {
                            listener?.onGamesOpened(it.gamesHolder.games.map { game -> GameViewModel(game) })
                        }
                    }
                })
            }

            // html text
            5 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_webview, parent, false)
                WebViewHolder(itemView)
            }

            // related offers
            6 -> {
                val gamesView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_casino_game_category, parent, false)
                // No click listeners are given here; offer actions arrive through
                // similarOffersAdapter instead.
                GamesCategoryViewHolder(gamesView, null, null)
            }

            // terms and conditions
            else -> {
                val tncView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.row_tournament_terms_and_conditions, parent, false)
                TermsViewHolder(tncView, object : TermsViewHolder.TermsListener {
                    override fun onLinkClick(url: String) {
                        listener?.onUrlClick(url)
                    }

                    // The flag is stored on the item at the holder's position, so onBindViewHolder
                    // reads it back when notifyItemChanged redraws that row.
                    override fun onToggled(expanded: Boolean, position: Int) {
                        items[position].tnc!!.isExpanded = expanded
                        notifyItemChanged(position)
                    }
                })
            }
        }
    }

    /**
     * Must run before any type 6 row is bound, since that binding asserts similarOffersAdapter is
     * non-null.
     */
    fun setItems(items: List<RecyclerDetailedOfferItem>) {
        this.items.clear()
        this.items.addAll(items)

        // Example: with items [header, games item holding 4 games, terms], the games item is found
        // and a CategoryAdapter of 4 GameViewModels is created, whose game taps reach the
        // listener's onGameClick.
        items.find { !it.gamesHolder.games.isNullOrEmpty() }?.let {
            gamesAdapter = CategoryAdapter(imageUtils, items.find { !it.gamesHolder.games.isNullOrEmpty() }?.let {
                it.gamesHolder.games.map { game -> GameViewModel(game) as GameViewModel } as ArrayList<GameViewModel>
            })
            gamesAdapter?.setGameClickListener(object : CategoryAdapter.GameClickListener {
                override fun onGameSelected(game: GameViewModel) {
                    listener?.onGameClick(game)
                }
            })
        }
        // Only the first item with offers feeds the nested adapter, which is built with isSimilar
        // true and so inflates the similar offer row layout.
        items.find { !it.similarOffersHolder.offers.isNullOrEmpty() }?.let {
            similarOffersAdapter = SimilarOffersAdapter(imageUtils, object : SimilarOffersAdapter.Listener {
                override fun onOfferAction(action: UnifiedOfferActionDto, offerId: String) {
                    listener?.onOfferActionClick(action, offerId)
                }
            }, true)
            similarOffersAdapter?.setOffers(it.similarOffersHolder.offers)
        }

        // A full refresh is used because the item list and both nested adapters may all have
        // changed.
        notifyDataSetChanged()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }
}
