/*
 * Shows leagues as clickable cards in a RecyclerView, in either a highlighted or a plain color
 * scheme that can be switched while the list is on screen. setLeagues stores the list and the
 * click listener and redraws everything. onCreateViewHolder passes the current highlight flag and
 * listener into each new holder, and onBindViewHolder gives bind the league, the flag and whether
 * the item is first or last. onVisibilityChanged uses the visibility value as the new highlight
 * flag and rebinds all items when it changes. Each holder repaints only when the flag differs from
 * the one it last applied.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.interfaces.VisibilityListener
import gr.valdelor.sportsbook.models.hub.HubLeagueDto

/**
 * Mutable because onVisibilityChanged overwrites it. New holders and later binds read the current
 * value.
 */
class PopularCompetitionsAdapter(private var highlighted: Boolean) : RecyclerView.Adapter<ViewHolder>(),
    VisibilityListener {

    private var leagues: List<HubLeagueDto> = emptyList()
    private var onLeagueClick: OnLeagueClickListener? = null

    override fun getItemCount(): Int = leagues.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // onCreateViewHolder only ever builds PopularCompetitionViewHolder, so only the first
        // branch is reached. With three leagues, index 0 is first and index 2 is last; a single
        // league is both.
        when (holder) {
            is PopularCompetitionViewHolder -> holder.bind(
                leagues[position],
                highlighted,
                isFirstSport = position == 0,
                isLastSport = position == itemCount - 1
            )
            else -> throw RuntimeException("Unhandled case in onBindViewHolder")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val rowView = LayoutInflater.from(parent.context)
            .inflate(R.layout.column_popular_competition, parent, false)
        return PopularCompetitionViewHolder(rowView, highlighted, onLeagueClick)
    }

    /**
     * Rebinding the full range makes every visible holder run bind with the new flag. Nothing
     * happens when the flag is unchanged or the list is empty.
     */
    override fun onVisibilityChanged(visible: Boolean) {
        if (highlighted != visible) {
            highlighted = visible
            if (itemCount > 0) notifyItemRangeChanged(0, itemCount)
        }
    }

    /**
     * The listener is stored before the redraw, so holders created from here on receive it.
     * Holders built earlier keep the listener they were given.
     */
    fun setLeagues(topLeaguesList: List<HubLeagueDto>, listener: OnLeagueClickListener) {
        this.leagues = topLeaguesList
        this.onLeagueClick = listener
        notifyDataSetChanged()
    }

    interface OnLeagueClickListener {
        fun onLeagueClick(league: HubLeagueDto)
    }

    /**
     * Keeps its own copy of the highlight flag, set at creation, so bind can tell whether colors
     * need repainting.
     */
    private inner class PopularCompetitionViewHolder(
        itemView: View,
        private var highlighted: Boolean,
        val clickListener: OnLeagueClickListener?
    ) : ViewHolder(itemView) {

        private val cardView: CardView = itemView.findViewById(R.id.cv_parent)
        private val nameText: TextView = itemView.findViewById(R.id.tv_name)
        private val regionText: TextView = itemView.findViewById(R.id.tv_description)
        private var league: HubLeagueDto? = null
        private val leftMarginView: View = itemView.findViewById(R.id.leftMarginView)
        private val rightMarginView: View = itemView.findViewById(R.id.rightMarginView)

        /**
         * Colors are painted once here from the creation-time flag. After this, bind repaints only
         * on a change.
         */
        init {
            applyColors(highlighted)
            nameText.visibility = View.VISIBLE
            regionText.visibility = View.VISIBLE
            cardView.setOnClickListener { onCardClicked() }
        }

        /**
         * A tap before any bind, or with no listener, does nothing.
         */
        private fun onCardClicked() {
            league?.let {
                clickListener?.onLeagueClick(it)
            }
        }

        /**
         * The spacer views appear only before the first card and after the last one.
         */
        private fun setMarginVisibility(isFirstSport: Boolean, isLastSport: Boolean) {
            leftMarginView.visibility = if (isFirstSport) View.VISIBLE else View.GONE
            rightMarginView.visibility = if (isLastSport) View.VISIBLE else View.GONE
        }

        private fun bindNames(league: HubLeagueDto) {
            if (league.getName().isNotEmpty()) {
                nameText.text = league.getName()
                regionText.text = league.getRegion()
            } else {
                // We do not have separate name and region so we are getting them from the description.
                val players = league.getDescription().split(" - ")
                when {
                    players.size < 2 -> {
                        // might not have region so both name and region should equal description.
                        nameText.text = league.getDescription()
                        regionText.text = league.getDescription()
                    }
                    else -> {
                        // description is region - name
                        regionText.text = players.first()
                        // Example: "England - Premier League" splits into "England" and "Premier
                        // League". start is 7 + 3 = 10, and dropping 10 characters leaves "Premier
                        // League". Because drop keeps the rest of the text, "A - B - C" gives
                        // region "A" and name "B - C".
                        val start = players.first().length + " - ".length
                        nameText.text = league.getDescription().drop(start)
                    }
                }
            }
        }

        private fun applyColors(isHighlighted: Boolean) {
            if (isHighlighted) {
                cardView.setCardBackgroundColor(AppUtils.getColor(R.color.g500))
                nameText.setTextColor(AppUtils.getColor(R.color.white))
                regionText.setTextColor(AppUtils.getColor(R.color.white))
            } else {
                cardView.setCardBackgroundColor(AppUtils.getColor(R.color.white))
                nameText.setTextColor(AppUtils.getColor(R.color.g900))
                regionText.setTextColor(AppUtils.getColor(R.color.g900))
            }
        }

        fun bind(league: HubLeagueDto, isHighlighted: Boolean, isFirstSport: Boolean, isLastSport: Boolean) {
            this.league = league

            bindNames(league)
            setMarginVisibility(isFirstSport, isLastSport)
            // Repaints only when the adapter's flag differs from the one this holder last applied.
            if (highlighted != isHighlighted) {
                highlighted = isHighlighted
                applyColors(highlighted)
            }
        }
    }

}
