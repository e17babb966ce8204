/*
 * Renders a tournament leaderboard as a flat list of typed rows. An optional prizes row comes
 * first, then a title row with player count and winning positions, then one row per player or a
 * single no-data row. prepareItems rebuilds the rows from the current prizes and players lists.
 * setPlayers runs through applyChanges, while the player-count, winning-positions and prizes
 * setters call updateItem with a fixed position. Player rows hold an index into players that is
 * read at bind time. The holders share the adapter's bold typeface.
 */
package casino.adapters

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import casino.models.CasinoTournamentPlayerInfoDto
import casino.models.CasinoTournamentPrizeDto
import casino.views.TournamentPrizeHolder
import com.kaizengaming.betano.R
import common.adapters.TypedItemAdapter
import common.helpers.AppUtils
import kotlin.math.roundToInt

/**
 * Player rows, or the no-data row in their place, are notified as a range of their own; title and
 * prizes rows get no notification from applyChanges.
 */
@Suppress("UNCHECKED_CAST")
class TournamentLeaderboardAdapter : TypedItemAdapter<TournamentLeaderboardAdapter.TournamentRow>() {

    companion object {
        private const val TYPE_LEADERBOARD_TITLE = 0
        private const val TYPE_LEADERBOARD_PLAYER = 1
        private const val TYPE_NO_DATA = 2
        private const val TYPE_PRIZES_HOLDER = 3
    }

    /**
     * -1 means not yet known. The title then shows a dash for the player count and 0 for winning
     * positions.
     */
    private var playerCount = -1
    private var winningPositions = -1

    /**
     * Created once per adapter and applied to the position, name and points text of every player
     * holder.
     */
    private val boldTypeface: Typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
    private var prizes: List<CasinoTournamentPrizeDto> = emptyList()
    private var players: List<CasinoTournamentPlayerInfoDto> = emptyList()

    /**
     * Works on a nullable player. A null player or a null ranking gives -1, which renders as a
     * dash with no crown.
     */
    private fun CasinoTournamentPlayerInfoDto?.rank(): Int {
        return this?.ranking ?: -1
    }

    // Rebuilds the rows and notifies only the range occupied by player rows or the no-data row.
    private fun applyChanges() {
        val inRange = { row: TournamentRow -> row.type == TYPE_LEADERBOARD_PLAYER || row.type == TYPE_NO_DATA }
        // Start and size are read before the rebuild so the notifications can describe the old
        // layout against the new one.
        val previousFirstPlayerTypeIndex = items.indexOfFirst(inRange)
        val previousFirstPlayerCount = items.count(inRange)
        prepareItems()
        val newFirstPlayerTypeIndex = items.indexOfFirst(inRange)
        val newFirstPlayerCount = items.count(inRange)

        // Example: before, prizes + title + no-data gives start 2, count 1. After setPlayers with
        // 3 players, start is 2 and count is 3, so 1 row is removed at 2 and 3 are inserted at 2.
        when {
            // No player or no-data rows before, as with items still empty, so the whole new range
            // is inserted.
            previousFirstPlayerTypeIndex == -1 ->
                when (newFirstPlayerTypeIndex) {
                    -1 -> return
                    else -> notifyItemRangeInserted(newFirstPlayerTypeIndex, newFirstPlayerCount)
                }
            newFirstPlayerTypeIndex == -1 -> notifyItemRangeRemoved(previousFirstPlayerTypeIndex, previousFirstPlayerCount)
            else -> when {
                // Same start and size means the rows are only rebound in place, with no remove or
                // insert animation.
                previousFirstPlayerCount == newFirstPlayerCount && previousFirstPlayerTypeIndex == newFirstPlayerTypeIndex ->
                    notifyItemRangeChanged(previousFirstPlayerTypeIndex, previousFirstPlayerCount)
                else -> {
                    // Removal at the old start is sent before insertion at the new start, so each
                    // notification matches the list as it stands at that step.
                    notifyItemRangeRemoved(previousFirstPlayerTypeIndex, previousFirstPlayerCount)
                    notifyItemRangeInserted(newFirstPlayerTypeIndex, newFirstPlayerCount)
                }
            }
        }
    }

    /**
     * Order is fixed: the prizes row only when prizes exist, then the title, then players or
     * no-data.
     */
    override fun prepareItems() {
        items.clear()
        when {
            prizes.isNotEmpty() -> items.add(TournamentRow(TYPE_PRIZES_HOLDER))
        }
        items.add(TournamentRow(TYPE_LEADERBOARD_TITLE))
        when {
            // Each player row keeps its index in players. An empty list yields exactly one no-data
            // row instead.
            players.isNotEmpty() -> players.indices.forEach {
                items.add(TournamentRow(TYPE_LEADERBOARD_PLAYER, it))
            }
            else -> items.add(TournamentRow(TYPE_NO_DATA))
        }
    }

    fun setPlayerCount(count: Int) {
        playerCount = count
        updateItem(0)
    }

    fun setWinningPositions(count: Int) {
        winningPositions = count
        updateItem(0)
    }

    /**
     * Player rows are notified through applyChanges' range logic, not a full redraw.
     */
    fun setPlayers(players: List<CasinoTournamentPlayerInfoDto>) {
        this.players = players
        applyChanges()
    }

    fun setPrizes(prizes: List<CasinoTournamentPrizeDto>) {
        this.prizes = prizes
        updateItem(3)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> holder.bind(playerCount, winningPositions)
            is PrizesViewHolder -> holder.bind(prizes)
            is PlayerViewHolder -> {
                // item.position is the index into players, not the adapter position, which is
                // offset by the title and prizes rows.
                val item = items[position]
                val player = players[item.position]
                // The displayed rank comes from the player's own ranking, not from list order.
                holder.bind(player, player.rank())
            }
            is NoDataViewHolder -> {}
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_LEADERBOARD_TITLE -> TitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_races_leaderboard_title, parent, false)
            )
            TYPE_LEADERBOARD_PLAYER -> PlayerViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_races_leaderboard_player, parent, false)
            )
            TYPE_NO_DATA -> NoDataViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_races_leaderboard_no_data, parent, false)
            )
            TYPE_PRIZES_HOLDER -> PrizesViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.row_races_leaderboard_prizes, parent, false))
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    private inner class PlayerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val positionTV: TextView = view.findViewById(R.id.tv_position)
        private val nameTV: TextView = view.findViewById(R.id.tv_player_name)
        private val pointsTV: TextView = view.findViewById(R.id.tv_player_points)
        private val prizeHolder: View = view.findViewById(R.id.cv_tournament_prize_parent_holder)
        private val prizeTextView: TextView = view.findViewById(R.id.tv_no_prize)
        private val iv: ImageView = view.findViewById(R.id.iv_crown)

        /**
         * Built once per holder around the prize card and rebound on every bind.
         */
        private val prizeView = TournamentPrizeHolder(prizeHolder)

        init {
            applyTypography()
        }

        private fun applyTypography() {
            positionTV.typeface = boldTypeface
            nameTV.typeface = boldTypeface
            pointsTV.typeface = boldTypeface
            // Name text auto-sizes between the md and lg text-size dimensions, in steps of
            // AppUtils.toPx(1) pixels.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                nameTV,
                AppUtils.getDimension(R.dimen.text_size_md).roundToInt(),
                AppUtils.getDimension(R.dimen.text_size_lg).roundToInt(),
                AppUtils.toPx(1),
                TypedValue.COMPLEX_UNIT_PX
            )
        }

        private fun updateCrown(position: Int) {
            when {
                // Only ranks 1 to 3 get a crown; anything else, a missing ranking too, hides it.
                position !in 1..3 -> iv.visibility = View.GONE
                else -> {
                    iv.visibility = View.VISIBLE
                    when (position) {
                        1 -> iv.setImageResource(R.drawable.ic_gold_crown)
                        2 -> iv.setImageResource(R.drawable.ic_silver_crown)
                        3 -> iv.setImageResource(R.drawable.ic_bronze_crown)
                    }
                }
            }
        }

        fun bind(item: CasinoTournamentPlayerInfoDto?, position: Int) {
            nameTV.text = item?.username ?: "-"
            pointsTV.text = item?.score?.toString() ?: "-"
            // Ranks from 1 upward print as numbers. Zero, negatives and the -1 for a missing
            // ranking print a dash.
            positionTV.text = when (position) {
                in 1..Int.MAX_VALUE -> position.toString()
                else -> "-"
            }
            updateCrown(position)

            when {
                // A null player or a prizeType of 0 or below shows the no-prize text instead of
                // the prize card.
                item == null || item.prizeType <= 0 -> {
                    prizeHolder.visibility = View.GONE
                    prizeTextView.visibility = View.VISIBLE
                }
                else -> {
                    prizeHolder.visibility = View.VISIBLE
                    prizeTextView.visibility = View.GONE
                    prizeView.bind(item.prizeTypeName, item.prizeValue, item.prizeType)
                }
            }

            setRowAlpha(
                when {
                    // This goes by rank, not row. Rank 2 gives 0.54 and rank 3 gives 1.0. A
                    // missing rank of -1 gives -1 % 2 == -1 in Kotlin, so it gets 1.0.
                    position % 2 == 0 -> 0.54f
                    else -> 1.0f
                }
            )
        }

        fun setRowAlpha(alpha: Float) {
            // Only exactly 1f gives opaque g800. Any other value, whatever it is, becomes g800 at
            // 0.54 alpha.
            val color = when {
                alpha == 1f -> AppUtils.getColor(R.color.g800)
                else -> AppUtils.colorWithAlpha(AppUtils.getColor(R.color.g800), 0.54f)
            }
            itemView.setBackgroundColor(color)
        }
    }

    private inner class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleTV: TextView = view.findViewById(R.id.tv_leaderboard_title)
        private val playerCountTV: TextView = view.findViewById(R.id.tv_leaderboard_player_count)

        fun bind(playerCount: Int, winningPositions: Int) {
            playerCountTV.text = when {
                // A negative count, including the initial -1, shows the generic dash.
                playerCount >= 0 -> playerCount.toString()
                else -> AppUtils.getString(R.string.generic_dash)
            }
            // Winning positions below 0, such as the initial -1, are formatted into the title as
            // 0.
            titleTV.text = AppUtils.getFormattedString(
                R.string.casino_tournament___leaderboard_title_number_of_winning_positions,
                if (winningPositions >= 0) winningPositions.toString() else "0"
            )
        }
    }

    private inner class PrizesViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val prizesHolderSV: LinearLayout = view.findViewById(R.id.ll_prize_holder)
        private val prizesTitleTV: TextView = view.findViewById(R.id.tv_prizes_title)
        private val prizesParentHsv: HorizontalScrollView = view.findViewById(R.id.hsv_prizes_holder)

        private fun addPrizes(list: List<CasinoTournamentPrizeDto>) {
            list.forEach { prize ->
                val prizeView = LayoutInflater.from(prizesHolderSV.context).inflate(R.layout.row_race_prize, prizesHolderSV, false)

                bindPrize(prizeView, prize)
                prizesHolderSV.addView(prizeView)
            }
        }

        /**
         * The flag is true when the prize list is empty. True hides the title and scroller; false
         * shows them.
         */
        private fun setPrizesVisible(visible: Boolean) {
            when {
                visible -> {
                    prizesTitleTV.visibility = View.GONE
                    prizesParentHsv.visibility = View.GONE
                }
                else -> {
                    prizesTitleTV.visibility = View.VISIBLE
                    prizesParentHsv.visibility = View.VISIBLE
                }
            }
        }

        private fun bindPrize(prizeLayout: View, prize: CasinoTournamentPrizeDto) {
            val flCrown: FrameLayout = prizeLayout.findViewById(R.id.fl_crown_holder)
            val image2: ImageView = prizeLayout.findViewById(R.id.iv_crown)
            val title2 = prizeLayout.findViewById<TextView>(R.id.tv_prize_range)
            // Placement is a string. Text that isn't an integer throws NumberFormatException and
            // hides the crown, as does any number other than 1 to 3.
            try {
                flCrown.visibility = View.VISIBLE
                when (prize.placement.toInt()) {
                    1 -> image2.setImageResource(R.drawable.ic_gold_crown)
                    2 -> image2.setImageResource(R.drawable.ic_silver_crown)
                    3 -> image2.setImageResource(R.drawable.ic_bronze_crown)
                    else -> flCrown.visibility = View.GONE
                }
            } catch (nfe: NumberFormatException) {
                flCrown.visibility = View.GONE
            }

            title2.text = prize.placement
            // Each inflated prize row gets its own TournamentPrizeHolder, since it has its own
            // card subviews.
            TournamentPrizeHolder(prizeLayout.findViewById(R.id.cv_tournament_prize_parent_holder)).bind(
                prize.prizeTypeName,
                prize.prizeValue,
                prize.prizeType)
        }

        fun bind(prizes: List<CasinoTournamentPrizeDto>) {
            when {
                // Prize views are added once per holder. Once the container has children, later
                // binds, even with a different list, leave it unchanged.
                prizesHolderSV.childCount > 0 -> return
                else -> {}
            }
            setPrizesVisible(prizes.isEmpty())
            addPrizes(prizes)
        }

    }

    private inner class NoDataViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * For player rows, position indexes players. Other rows keep the -1 default.
     */
    inner class TournamentRow(type: Int = -1, val position: Int = -1) : TypedItem(type)
}
