/*
 * Lays out a horizontal row of game cards, with a spacer view before the first card and another
 * after the last. setGames stores the list and click listener, rebuilds the item list of view
 * types and game indexes, and then redraws every row. onCreateViewHolder picks a holder by view
 * type and records screen density, which applyWidth uses when binding. With one or two games, the
 * cards are stretched across the container width; with three or more, they keep the width from
 * their layout. Tapping a card reports its game id to the listener, and a card flagged for a
 * tutorial may show a delayed hint that reports the id again when it is dismissed.
 */
package gr.valdelor.sportsbook.adapters

import android.app.Activity
import android.os.Handler
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.kaizengaming.betano.R

import common.models.CommonSbCasinoConfiguration
import common.helperModels.OtherGame
import common.helpers.AppUtils
import common.helpers.SiteConfigManager

import gr.valdelor.sportsbook.helpers.TutorialHelper
import gr.valdelor.sportsbook.models.TutorialModel
import gr.valdelor.sportsbook.models.TutorialSequence

import kotlin.math.roundToInt

class OtherGamesAdapter(private var containerWidth: Int) : RecyclerView.Adapter<ViewHolder>() {

    private var listener: OnGameClickListener? = null
    private var density = 0.0f
    private var games: List<OtherGame> = emptyList()

    private val items: MutableList<ListItem> = ArrayList()

    /**
     * For three games, items becomes [start, game 0, game 1, game 2, end], five entries in all. An
     * empty game list leaves items empty, so no spacers are shown either.
     */
    private fun rebuildItems() {
        items.clear()
        if (games.isEmpty()) {
            return
        }
        var i = 0
        while (i <= games.size - 1) {
            items.add(ListItem(ITEM_VIEW_TYPE, i))
            ++i
        }
        // The leading spacer is inserted after the loop, which shifts every game entry down one
        // position; each entry's index still points into games.
        items.add(0, ListItem(START_ITEM_VIEW_TYPE))
        items.add(ListItem(END_ITEM_VIEW_TYPE))
    }

    /**
     * A containerWidth of 0 means no width is known yet, so the width from the layout is left
     * alone. With density 2 and containerWidth 1000, one game gets 1000 - 64 = 936 px. Two games
     * each get (1000 - 72) * 0.5 = 464 px.
     */
    private fun applyWidth(holder: ViewHolder) {
        if (containerWidth == 0) {
            return
        }
        if (holder !is GameViewHolder) {
            return
        }
        when (games.size) {
            1 -> {
                val width = containerWidth - 32 * density
                holder.itemView.layoutParams.width = width.roundToInt()
            }
            2 -> {
                val width = containerWidth - 36 * density
                holder.itemView.layoutParams.width = (width * 0.5).roundToInt()
            }
            else -> {
                // Holders are recycled, so a card stretched for a one- or two-game list is set
                // back to its original layout width here.
                holder.itemView.layoutParams.width = holder.layoutWidth
            }
        }
    }

    private fun updateDensity(parent: ViewGroup) {
        val context = parent.context
        density = context.resources.displayMetrics.density
    }

    /**
     * The leading spacer is generic_margin_large wide and the trailing one is generic_margin wide,
     * with the pixel size truncated to an Int.
     */
    private fun createSpacer(parent: ViewGroup, leading: Boolean): View {
        val spacer = View(parent.context)
        val context = parent.context
        val density = context.resources.displayMetrics.density
        val res = parent.context.resources
        val consistencyDp = if (leading) res.getDimension(R.dimen.generic_margin_large) else res.getDimension(R.dimen.generic_margin)
        spacer.layoutParams = LinearLayout.LayoutParams(consistencyDp.toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        return spacer
    }

    /**
     * Holders capture the listener when they are created, so any holder made before this call
     * keeps the listener that was set at that time.
     */
    fun setGames(otherGamesList: List<OtherGame>, listener: OnGameClickListener) {
        games = otherGamesList
        this.listener = listener
        rebuildItems()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].viewType
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is GameViewHolder -> {
                applyWidth(holder)
                // The item's index maps the adapter position back to the game list, which is
                // offset by the leading spacer. Spacer holders have nothing to bind.
                holder.bind(games[items[position].index])
            }
            is TrailingSpacerViewHolder -> {
            }
            is LeadingSpacerViewHolder -> {
            }
            else -> {
                throw RuntimeException("Unhandled case in onBindViewHolder")
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Density is read before any holder exists, so it is already set when applyWidth first
        // runs during binding.
        updateDensity(parent)
        return when (viewType) {
            START_ITEM_VIEW_TYPE -> {
                val leadingSpacer = createSpacer(parent, true)
                LeadingSpacerViewHolder(leadingSpacer)
            }
            ITEM_VIEW_TYPE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.column_other_game, parent, false)
                GameViewHolder(view, this.listener)
            }
            END_ITEM_VIEW_TYPE -> {
                val trailingSpacer = createSpacer(parent, false)
                TrailingSpacerViewHolder(trailingSpacer)
            }
            else -> {
                throw RuntimeException("Unhandled case in onCreateViewHolder")
            }
        }
    }

    private class GameViewHolder(itemView: View, val listener: OnGameClickListener?) : ViewHolder(itemView) {
        private val cardView: CardView
        private val image: ImageView
        private val title: TextView
        private var gameId = 0
        /**
         * Captured once from the freshly inflated layout params, before applyWidth can change
         * them. It is the value restored for lists of three or more games.
         */
        val layoutWidth: Int = itemView.layoutParams.width

        fun bind(game: OtherGame) {
            // gameId is kept for the click and tutorial-dismissal callbacks, which run after bind
            // returns.
            gameId = game.id
            cardView.setCardBackgroundColor(game.color)
            title.text = game.name
            image.setImageDrawable(game.icon)
            if (game.shouldShowTutorial) {
                maybeShowTutorial()
            }
        }

        private fun maybeShowTutorial() {
            // This assumes the card's context is a ContextThemeWrapper around an Activity. The
            // hint is queued only when every condition holds: game id 2, the hub tab tutorial
            // already seen, virtuals or instant games enabled in the server config, and the saved
            // territory's country equal to "BR" ignoring case. Once queued, it is posted after 400
            // ms.
            val wrapper = cardView.context as ContextThemeWrapper
            if (gameId == 2 && TutorialHelper.isTutorialSeen(wrapper.baseContext as Activity, "sportsbook_hub_tab_tutorial") && ((SiteConfigManager.getInstance().getServerConfig() as CommonSbCasinoConfiguration).isVirtualsEnabled || (SiteConfigManager.getInstance().getServerConfig() as CommonSbCasinoConfiguration).isInstantGamesEnabled) && SiteConfigManager.getInstance().savedTerritory.country.equals("BR", ignoreCase = true)) {
                val handler = Handler()
                handler.postDelayed({ showTutorial(wrapper, this) }, 400)
            }
        }

        companion object {
            private fun onItemClicked(viewHolder: GameViewHolder) {
                val listener = viewHolder.listener
                listener?.onGameClick(viewHolder.gameId)
            }

            private fun showTutorial(wrapper: ContextThemeWrapper, holder: GameViewHolder) {
                // Builds a one-step tutorial sequence that targets this card. When the tutorial is
                // dismissed, onTutorialDismissed fires the same game-click callback that a tap
                // would fire.
                val tutorialHelper = TutorialHelper((wrapper.baseContext as Activity))
                val sportsTabHint = AppUtils.getString(R.string.virtuals___instant_sports_tutorial_title_first_step)
                val sportsTabHintDescription = AppUtils.getString(R.string.virtuals___instant_sports__tutorial_description_first_step)
                val firstTutorialSequence: List<TutorialModel> = listOf(TutorialModel(
                        holder.cardView,
                        sportsTabHint,
                        sportsTabHintDescription,
                        null,
                        true
                ))
                tutorialHelper.showTutorials(TutorialSequence(firstTutorialSequence, "instant_games_tutorial_first"), 76) { onTutorialDismissed(holder) }
            }

            private fun onTutorialDismissed(holder: GameViewHolder) {
                holder.listener?.onGameClick(holder.gameId)
            }
        }

        /**
         * Views are looked up once per holder, and the title is forced visible. The click handler
         * reads gameId at click time, so it always reports the game that was bound most recently.
         */
        init {
            cardView = itemView.findViewById(R.id.cv_parent)
            image = itemView.findViewById(R.id.img_other_game_image)
            title = itemView.findViewById(R.id.tv_game_title)
            title.visibility = View.VISIBLE
            itemView.setOnClickListener { onItemClicked(this) }
        }
    }

    private class LeadingSpacerViewHolder(itemView: View) : ViewHolder(itemView)
    private class TrailingSpacerViewHolder(itemView: View) : ViewHolder(itemView)
    /**
     * Spacer entries keep index -1, which is never read because only GameViewHolder uses the
     * index.
     */
    inner class ListItem(val viewType: Int = -1, val index: Int = -1)

    /**
     * No refresh is triggered here, so the new width applies only to cards bound after this call.
     */
    fun setColumnWidth(columnWidth: Int) {
        containerWidth = columnWidth
    }

    interface OnGameClickListener {
        fun onGameClick(id: Int)
    }

    companion object {
        /**
         * These view types tie each entry in items to the holder class created for it.
         */
        private const val START_ITEM_VIEW_TYPE = 0
        private const val ITEM_VIEW_TYPE = 1
        private const val END_ITEM_VIEW_TYPE = 2
    }
}
