/*
 * Feeds a RecyclerView with a flat list of typed rows for the instant games screen: one banner
 * row, then one row per game or a single empty-state row, then one disclaimer row. setContent
 * builds the GameRow list and notifies the view. getItemViewType and onCreateViewHolder pick a
 * layout and holder from each row's viewType, and onBindViewHolder pushes that row's data into its
 * holder. A game click is turned into a game code for the OnGameClickListener by reading the
 * shared rows list when the click happens.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.dependencyinjection.ViewFactory
import common.image_processing.ImageLoader
import common.operation.footer.FooterOperation
import common.viewholders.FooterViewHolder
import gr.valdelor.sportsbook.models.instantgames.InstantGameDto
import gr.valdelor.sportsbook.viewholders.virtuals.BannerViewHolder
import gr.valdelor.sportsbook.viewholders.virtuals.DisclaimerViewHolder
import gr.valdelor.sportsbook.viewholders.virtuals.EmptyViewHolder
import gr.valdelor.sportsbook.viewholders.virtuals.VirtualGameViewHolder

class InstantGamesAdapter(
    private val imageUtils: ImageLoader,
    viewFactory: ViewFactory,
    fetchFooterDataOperation: FooterOperation,
    private val listener: OnGameClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by binding and by the game click callback. Adapter positions index it directly with
     * no offset, because the banner is itself row 0.
     */
    private var rows: MutableList<GameRow> = ArrayList()

    val gameViewType = 1
    private val disclaimerViewType = 2
    private val noGamesViewType = 3
    /**
     * The view types are the distinct values 0 to 3, which the when branches in binding and
     * creation rely on.
     */
    private var bannerViewType = 0

    /**
     * Appends rather than replaces, so rows from an earlier call stay ahead of the new ones until
     * clear() empties the list. For example, three games give the banner at 0, the games at 1 to 3
     * and the disclaimer at 4, five rows in all; no games give three rows.
     */
    fun setContent(bannerTitle: String, games: List<InstantGameDto>, disclaimer: String, footerTitle: String) {
        // Add banner title
        rows.add(GameRow(bannerViewType, null, null, bannerTitle))

        if (games.isNotEmpty()) {
            // Add games
            for (game in games) {
                rows.add(GameRow(gameViewType, game, null, null))
            }
        } else {
            // The empty-state row carries no game, and onBindViewHolder has no branch for its
            // type, so its layout is shown as inflated.
            rows.add(GameRow(noGamesViewType, null, "", ""))
        }

        // Add disclaimer
        rows.add(GameRow(disclaimerViewType, null, disclaimer, footerTitle))

        this.notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    override fun getItemViewType(position: Int): Int {
        return rows[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (rows[position].viewType) {
            bannerViewType -> {
                (holder as BannerViewHolder).bindBanner(rows[position].getTitle())
            }
            gameViewType -> {
                (holder as VirtualGameViewHolder).bindImage(rows[position].game?.imageUrl!!)
            }
            disclaimerViewType -> {
                (holder as DisclaimerViewHolder).bindDisclaimer(rows[position].getTitle(), rows[position].disclaimer)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            bannerViewType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_instant_games_banner, parent, false)
                return BannerViewHolder(view)
            }
            noGamesViewType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_no_instant_games, parent, false)
                return EmptyViewHolder(view)
            }
            gameViewType -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_instant_game, parent, false)
                return VirtualGameViewHolder(view, imageUtils, object : VirtualGameViewHolder.VirtualGameClickListener {
                    override fun onItemClick(position: Int) {
                        // The position passed back is the row index itself, so it points straight
                        // at a game row. gameCode is force-unwrapped and throws if the row has no
                        // game or the code is null.
                        listener.onGameClicked(rows[position].game?.gameCode!!)
                    }
                })
            }

            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_instant_games_disclaimer, parent, false)
                return DisclaimerViewHolder(view)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is FooterViewHolder) {
            holder.stop()
        }
    }

    fun clear() {
        rows.clear()
        notifyDataSetChanged()
    }

    /**
     * Its accessors turn null text fields into empty strings, so binders never receive null titles
     * or disclaimers.
     */
    inner class GameRow(val viewType: Int,
                        val game: InstantGameDto?,
                        private val noGamesText: String?,
                        private val title: String?) {
        val disclaimer: String
            get() = noGamesText ?: ""

        fun getTitle(): String {
            return title ?: ""
        }

    }

    interface OnGameClickListener {
        fun onGameClicked(gameCode: String)
    }
}
