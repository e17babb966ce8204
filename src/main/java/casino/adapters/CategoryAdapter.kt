/*
 * Turns a list of casino games into typed rows for a RecyclerView and binds each row to the game
 * at the same position. updateItems copies the games into items2 and classifies the whole list as
 * live only, RNG only or mixed. prepareItems then builds one CategoryItem per game, and its view
 * type depends on that mode and on listType. onCreateViewHolder maps each view type to a layout
 * and holder, and onBindViewHolder sets the row width and binds items2 at the same index, so items
 * and items2 must keep the same length and order. Row clicks go to the single GameClickListener,
 * if one is set.
 */
package casino.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import casino.viewModels.GameViewModel
import casino.viewholders.DealerViewHolder
import casino.viewholders.PrizeViewHolder
import casino.viewholders.TableCardViewHolder
import com.kaizengaming.betano.R
import common.adapters.TypedItemAdapter
import common.helpers.AppUtils
import common.image_processing.ImageLoader

class CategoryAdapter(
    private val imageUtils: ImageLoader,
    games: List<GameViewModel>? = null,
    private val listType: ListType = ListType.DEFAULT
) : TypedItemAdapter<CategoryAdapter.CategoryItem>() {

    enum class ListType {
        DEFAULT, GRID, LOBBY_LIVE, LOBBY_RNG
    }

    enum class CategoryMode {
        UNDEFINED,
        RNG_ONLY,
        LIVE_ONLY,
        MIX_GRILL
    }

    interface GameClickListener {
        fun onGameSelected(game: GameViewModel)
    }

    inner class CategoryItem(type: Int) : TypedItemAdapter.TypedItem(type)

    /**
     * Games in display order; index i here backs row i in items, which prepareItems rebuilds from
     * this list.
     */
    private val items2 = mutableListOf<GameViewModel>()
    private var gameClickListener: GameClickListener? = null
    private val liveGameWidth = AppUtils.getDimension(R.dimen.casino_live_game_lobby_width).toInt()
    private val rngGameWidth = AppUtils.getDimension(R.dimen.casino_rng_game_lobby_width).toInt()
    /**
     * Set from the current games by updateItems; prepareItems reads it, so it must be updated
     * before rows are built.
     */
    private var mode = CategoryMode.UNDEFINED

    init {
        // Builds rows before the first layout; a null list yields no rows.
        updateItems(games)
    }

    /**
     * Width is set on every bind because holders are recycled. GRID uses -1, the MATCH_PARENT
     * value. In the lobby types, tables-card and dealer-winning rows get the live width, and every
     * other type, including dealer-playing, gets the RNG width. DEFAULT keeps the inflated width.
     */
    private fun applyItemWidth(holder: RecyclerView.ViewHolder, viewType: Int) {
        when (listType) {
            ListType.GRID ->
                holder.itemView.layoutParams.width = -1

            ListType.LOBBY_LIVE, ListType.LOBBY_RNG ->
                if (viewType == VIEW_TYPE_TABLES_CARD ||
                    viewType == VIEW_TYPE_DEALER_WINNING
                )
                    holder.itemView.layoutParams.width = liveGameWidth
                else
                    holder.itemView.layoutParams.width = rngGameWidth

            ListType.DEFAULT -> Unit
        }
    }

    /**
     * Each handler only forwards to the listener and does nothing when none is set.
     */
    private fun onSmallGameClick(game: GameViewModel) = gameClickListener?.onGameSelected(game)
    private fun onLargeGameClick(game: GameViewModel) = gameClickListener?.onGameSelected(game)
    private fun onDefaultGameClick(game: GameViewModel) = gameClickListener?.onGameSelected(game)

    @SuppressLint("NotifyDataSetChanged")
    private fun updateItems(games: List<GameViewModel>?) {
        items2.clear()
        items2.addAll(games ?: listOf())

        // An empty list has neither kind, so the mode falls through to RNG_ONLY.
        val hasLiveGames = items2.any { it.isLive }
        val hasRngGames = items2.any { !it.isLive }

        mode = when {
            hasLiveGames && hasRngGames -> CategoryMode.MIX_GRILL
            hasLiveGames -> CategoryMode.LIVE_ONLY
            else -> CategoryMode.RNG_ONLY
        }

        // Rows are rebuilt only after mode is set because their types depend on it; the full
        // refresh then redraws every row.
        prepareItems()
        notifyDataSetChanged()
    }

    override fun prepareItems() {
        items.clear()

        for (game in items2) {
            // In lobby lists a single-kind category uses one type for all games: live only gives
            // dealer-winning and RNG only gives default. A mixed category picks per game; for
            // example, in LOBBY_RNG a live game becomes dealer-playing and an RNG game becomes
            // default.
            if (listType == ListType.LOBBY_LIVE || listType == ListType.LOBBY_RNG) {
                items.add(
                    CategoryItem(
                        when (mode) {
                            CategoryMode.LIVE_ONLY -> VIEW_TYPE_DEALER_WINNING
                            CategoryMode.RNG_ONLY -> VIEW_TYPE_DEFAULT

                            else -> rowTypeFor(
                                listType == ListType.LOBBY_LIVE,
                                game.isLive
                            )
                        }
                    )
                )
            } else if (game.isLive) {
                // Outside the lobby types the mode is ignored, and each live game becomes a small
                // dealer-playing row.
                items.add(CategoryItem(VIEW_TYPE_DEALER_PLAYING))
            } else {
                items.add(CategoryItem(VIEW_TYPE_DEFAULT))
            }

        }
    }

    fun setGames(games: List<GameViewModel>?) {
        updateItems(games)
    }

    fun setGameClickListener(gameClickListener: GameClickListener?) {
        this.gameClickListener = gameClickListener
    }

    override fun getItemCount(): Int = items.size
    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The view type comes from items, while the bound data below comes from items2 at the same
        // position.
        applyItemWidth(holder, getItemViewType(position))

        when (holder) {
            is PrizeViewHolder -> holder.bind(items2[position])
            is TableCardViewHolder -> holder.bind(items2[position])
            is DealerViewHolder -> holder.bind(items2[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            VIEW_TYPE_DEALER_PLAYING -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_casino_live_game_small,
                    parent,
                    false
                )
                TableCardViewHolder(view, imageUtils) {
                    onSmallGameClick(it)
                }
            }

            VIEW_TYPE_DEALER_WINNING -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_casino_live_game_large,
                    parent,
                    false
                )
                DealerViewHolder(view, imageUtils) {
                    onLargeGameClick(it)
                }
            }
            // Tables-card and default share one layout and holder; in lobby lists they differ only
            // in width.
            VIEW_TYPE_TABLES_CARD, VIEW_TYPE_DEFAULT -> {
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.row_casino_game,
                    parent,
                    false
                )
                PrizeViewHolder(view, imageUtils) {
                    onDefaultGameClick(it)
                }
            }

            else -> throw RuntimeException("Unsupported ViewHolder type for Casino Category Adapter")
        }

    /**
     * Used only for mixed lobby categories. isForLobby is true for LOBBY_LIVE, which picks the
     * large live or card types, and false for LOBBY_RNG.
     */
    private fun rowTypeFor(isForLobby: Boolean, isGameLive: Boolean): Int =
        if (isForLobby) {
            if (isGameLive) VIEW_TYPE_DEALER_WINNING else VIEW_TYPE_TABLES_CARD
        } else {
            if (isGameLive) VIEW_TYPE_DEALER_PLAYING else VIEW_TYPE_DEFAULT
        }

    companion object {
        private const val VIEW_TYPE_DEFAULT = 0
        private const val VIEW_TYPE_TABLES_CARD = 1
        private const val VIEW_TYPE_DEALER_PLAYING = 2
        private const val VIEW_TYPE_DEALER_WINNING = 3
    }
}
