/*
 * Builds a RecyclerView list of live events grouped under league header rows, with one event
 * marked as the current one. setEvents empties the row list and refills it through addEvents,
 * which adds a header whenever the region and league label changes from the previous event, reuses
 * cached SwapItem wrappers per event, and starts a flag lookup for regions not yet in
 * countryFlagUrls. getItemViewType and onCreateViewHolder pick LeagueViewHolder or EventViewHolder
 * by each item's type, and event rows draw participants, scores, cards, server marker and time
 * from the item's LiveEventViewModel. Tapping an event row calls cancelPending, which empties the
 * cache and drops queued handler work, and then hands the event id to the listener.
 */
package gr.valdelor.sportsbook.adapters

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.image_processing.ImageLoader
import common.models.BaseResponse
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.interfaces.ScoreSummary
import gr.valdelor.sportsbook.interfaces.ValueCallback
import gr.valdelor.sportsbook.models.CountryFlagDto
import gr.valdelor.sportsbook.models.events.LiveDartsDto
import gr.valdelor.sportsbook.models.events.LiveEventDto
import gr.valdelor.sportsbook.models.events.LiveSnookerDto
import gr.valdelor.sportsbook.viewModels.LiveEventViewModel

/**
 * current is compared with each new event's eventId to decide which row is drawn as selected;
 * imageUtils loads the league flags; listener receives the id of a tapped event.
 */
class SwapEventsAdapter(private val imageUtils: ImageLoader, private val listener: OnEventClickListener, private val current: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order, with headers and events interleaved. A null entry reports view type
     * 0, which onCreateViewHolder and onBindViewHolder handle as an event row.
     */
    private val items = ArrayList<SwapItem?>()
    // Region name to country flag URL, empty when the region has no flag
    private val countryFlagUrls = HashMap<String?, String>()
    /**
     * Keyed by the event objects themselves, so reuse follows LiveEventDto's equals and hashCode.
     * A cached item keeps the view model and selected flag it was created with.
     */
    private val eventItemCache = HashMap<LiveEventDto, SwapItem>()
    /**
     * Used to run refreshes on the main thread when a view model reports an update.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Bound to the looper of the thread that constructs the adapter and given to every event view
     * model; cancelPending drops anything queued on it.
     */
    private val workHandler = Handler()
    /**
     * A null item yields type 0, which is neither constant and falls into the event branches.
     */
    private val eventViewType = 1
    private val leagueViewType = 2

    interface OnEventClickListener {
        fun onEventClick(eventId: String?)
    }

    /**
     * Requests the flag for one region and stores the reply under the region name. No UI refresh
     * is triggered, so a header bound before the reply shows no flag until it is bound again.
     */
    private fun loadCountryFlag(regionName: String?, sportId: String?, regionId: String?) {
        val sportsbookApi = SportsbookApi<CountryFlagDto>()
        sportsbookApi.getCountryFlag(sportId, regionId, object : SuccessCallback<BaseResponse<CountryFlagDto>>() {
            override fun accept(countryFlagResponse: BaseResponse<CountryFlagDto>) {
                // A missing URL is stored as "" rather than left absent, so the region counts as
                // looked up and addEvents does not request it again; the header treats blank as no
                // flag.
                countryFlagUrls[regionName] = if (AppUtils.isNonEmptyString(countryFlagResponse.data.countryFlagUrl)) countryFlagResponse.data.countryFlagUrl else ""
            }
        }, VolleyErrorListener())
    }

    /**
     * Appends to items without clearing it, so setEvents clears first. The cache survives only
     * when the new list has the same count as the cache; any size change empties it.
     */
    private fun addEvents(list: ArrayList<LiveEventDto>) {
        if (list.size != eventItemCache.size) {
            eventItemCache.clear()
        }
        var lastLeague = ""
        for (event in list) {
            var cacheItem: SwapItem? = null
            // For example, region "Spain" with league "Liga" gives "Spain - Liga", and a null
            // league gives just "Spain".
            val leagueNameRegionName = String.format("%s%s", event.regionName, if (event.leagueDescription != null) String.format("%s%s", " - ", event.leagueDescription) else "")
            // Only a change from the previous event adds a header, so events must arrive grouped;
            // a league that reappears after another one gets a second header.
            if (lastLeague != leagueNameRegionName) {
                lastLeague = String.format("%s%s", event.regionName, if (event.leagueDescription != null) String.format("%s%s", " - ", event.leagueDescription) else "")
                // Only regions with no entry are requested. A request that is still pending has no
                // entry yet, so a rebuild before its reply requests the same region again.
                if (countryFlagUrls[event.regionName] == null) {
                    loadCountryFlag(event.regionName, event.sportId, event.regionId)
                }
                // The header keeps the bare region name because countryFlagUrls is keyed by it,
                // not by the full label.
                items.add(SwapItem(lastLeague, event.regionName, leagueViewType))
            }
            // Reusing the cached item keeps its view model instead of creating a new one on each
            // rebuild.
            if (eventItemCache[event] != null) {
                cacheItem = eventItemCache[event]
            } else {
                // Selection is fixed here, at creation; later setEvents calls reuse this value
                // while the item stays cached.
                cacheItem = SwapItem(event, eventViewType, event.eventId == current)
                eventItemCache[event] = cacheItem
            }
            cacheItem?.let { items.add(it) }
        }
    }

    val itemsList: ArrayList<SwapItem?>
        get() = items

    /**
     * One list row. Header rows fill headerText and regionName, event rows fill viewModel;
     * viewModel is lateinit, so it may only be read on event rows, which is the only place
     * onBindViewHolder and onClick read it.
     */
    inner class SwapItem {
        val itemType: Int
        lateinit var viewModel: LiveEventViewModel
        var headerText: String? = null
            private set
        var regionName: String? = null
            private set
        var isSelected = false
            private set
        // 0 for sports that show only the plain home/away score
        var displayFlag = 1
            private set

        constructor(itemType: Int) {
            this.itemType = itemType
        }

        /**
         * Builds the view model with workHandler and a callback that does nothing. Only sport id
         * FOOT runs checkScoreChange here.
         */
        constructor(event: LiveEventDto, type: Int, isCurrentEvent: Boolean) : this(type) {
            this.viewModel = LiveEventViewModel(event, workHandler) { noOp() }
            if (this.viewModel.event.sportId == "FOOT") {
                this.viewModel.checkScoreChange()
            }
            isSelected = isCurrentEvent
            // Racquet sports per SportIcons, SNOO and DART keep displayFlag 1 and get
            // sport-specific score rows; every other sport gets 0 and a single home/away row.
            if (!SportIcons.getInstance().isRacquetSport(event.sportId) && event.sportId != "SNOO" && event.sportId != "DART") {
                displayFlag = 0
            }
        }

        constructor(leagueName: String?, regionName: String?, type: Int) : this(type) {
            headerText = leagueName
            this.regionName = regionName
        }

        private fun noOp() {}
    }

    /**
     * Emptying the cache makes the next setEvents build new items and view models. Removing with a
     * null token drops every queued callback and message on both handlers, including work the view
     * models posted.
     */
    fun cancelPending() {
        eventItemCache.clear()
        workHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * The list is cleared first because addEvents only appends; the whole list is then redrawn.
     */
    fun setEvents(events: ArrayList<LiveEventDto>) {
        items.clear()
        addEvents(events)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position]?.itemType ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Anything that is not a header, including a null item, is bound as an event row.
        if (item?.itemType == leagueViewType) {
            val leagueHolder = holder as LeagueViewHolder
            leagueHolder.bind(item)
        } else {
            val eventHolder = holder as EventViewHolder
            // Null parts are passed through; EventViewHolder.bind returns early when the view
            // model is null.
            eventHolder.bind(items[position]?.viewModel, items[position]?.isSelected, items[position]?.displayFlag)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == leagueViewType) {
            val leagueInflater = LayoutInflater.from(parent.context).inflate(R.layout.row_swap_league, parent, false)
            holder = LeagueViewHolder(leagueInflater)
        } else {
            val eventInflater = LayoutInflater.from(parent.context).inflate(R.layout.row_swap_event, parent, false)
            holder = EventViewHolder(eventInflater)
        }
        return holder
    }

    /**
     * Only event rows hold a view model listener, so header rows need nothing here.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is EventViewHolder) {
            val eventHolder = holder
            eventHolder.unbind()
        }
    }

    inner class LeagueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val leagueName: TextView
        private val flagIcon: ImageView
        fun bind(item: SwapItem?) {
            var headerText = item?.headerText
            // The literal text "null" is blanked as well as null and empty values.
            headerText = if (AppUtils.isNonEmptyString(headerText) && headerText != "null") headerText else ""
            leagueName.text = headerText
            // No entry yet or an empty one hides the flag. Visibility is set in both branches
            // because holders are recycled between regions.
            if (countryFlagUrls[item?.regionName].isNullOrBlank()) flagIcon.visibility = View.GONE else {
                flagIcon.visibility = View.VISIBLE
                imageUtils.loadUrl(itemView.context, countryFlagUrls[item?.regionName]!!, flagIcon, ImageLoader.ImageTransformation.CIRCLE_CROP)
            }
        }

        init {
            leagueName = itemView.findViewById(R.id.tv_league)
            flagIcon = itemView.findViewById(R.id.iv_league_flag)
        }
    }

    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val timeHolder: View
        private val timeText: TextView
        private val extraTimeText: TextView
        private val streamIcon: ImageView
        private val separator: View
        private val homeParticipant: TextView
        private val awayParticipant: TextView
        private val homeCards: TextView
        private val awayCards: TextView
        private val scoreHolder: ViewGroup
        private val serverContainer: View
        private lateinit var viewModel: LiveEventViewModel
        /**
         * One listener instance per holder, so the same object is passed to register from
         * attachListener and unbind.
         */
        private val viewModelListener = ValueCallback { variable: String -> onScoreUpdate(variable) }

        private fun attachListener() {
            viewModel.register(viewModelListener)
        }

        /**
         * The changed variable is ignored; the refresh is posted to the main thread and redraws
         * only the time block, not the scores.
         */
        private fun onScoreUpdate(variable: String) {
            mainHandler.post { this.refreshTimes() }
        }

        private fun refreshTimes() {
            bindTimes(viewModel)
        }

        /**
         * Adds one row per period from allPeriodsScore. Every period but the last gets its winner
         * colored: for periods 6-4, 3-6, 2-1, the first row colors home, the second away, and the
         * last none.
         */
        private fun addPeriodScores(scoreSummary: ScoreSummary) {
            var i = 0
            for (values in scoreSummary.allPeriodsScore) {
                val row = LayoutInflater.from(itemView.context).inflate(R.layout.row_score_holder, scoreHolder, false)
                row.visibility = View.VISIBLE
                val secTxt = row.findViewById<TextView>(R.id.tv_scores)
                val thirdTxt = row.findViewById<TextView>(R.id.tv_scores2)
                // Highlight the winner of every finished period
                if (i < scoreSummary.allPeriodsScore.size - 1) if (values.home.toInt() > values.away.toInt()) secTxt.setTextColor(AppUtils.getColor(R.color.saffron)) else thirdTxt.setTextColor(AppUtils.getColor(R.color.saffron))
                // Period rows use alpha .54, dimmer than the .87 used by other score rows.
                setScoreText(secTxt, values.home, .54f)
                setScoreText(thirdTxt, values.away, .54f)
                scoreHolder.addView(row)
                i++
            }
            // The child count check keeps getChildAt from being called with -1 when there were no
            // periods.
            if (scoreHolder.childCount > 0) {
                // For VOLL, BCHV and TABL the last row is the set in play, so both sides are
                // colored and brightened to .87.
                if ((scoreSummary as LiveEventDto).sportId == "VOLL" || scoreSummary.sportId == "BCHV" || scoreSummary.sportId == "TABL") {
                    val currentSetRow = scoreHolder.getChildAt(scoreHolder.childCount - 1)
                    val secTxt = currentSetRow.findViewById<TextView>(R.id.tv_scores)
                    val thirdTxt = currentSetRow.findViewById<TextView>(R.id.tv_scores2)
                    secTxt.setTextColor(AppUtils.getColor(R.color.saffron))
                    thirdTxt.setTextColor(AppUtils.getColor(R.color.saffron))
                    secTxt.alpha = .87f
                    thirdTxt.alpha = .87f
                }
            }
            // For TENN one more row with the current score is added below the period rows.
            if ((scoreSummary as LiveEventDto).sportId == "TENN") {
                val home = scoreSummary.currentScore.home
                val away = scoreSummary.currentScore.away
                addScoreRow(home, away, AppUtils.getColor(R.color.saffron))
            }
        }

        /**
         * With red cards, each side shows only if it has text and otherwise goes INVISIBLE,
         * keeping its space; with none, both sides are GONE.
         */
        private fun bindCards(viewModel: LiveEventViewModel) {
            if (viewModel.hasRedCards()) {
                homeCards.visibility = if (AppUtils.isNonEmptyString(viewModel.homeRedCards)) View.VISIBLE else View.INVISIBLE
                homeCards.text = viewModel.homeRedCards
                awayCards.visibility = if (AppUtils.isNonEmptyString(viewModel.awayRedCards)) View.VISIBLE else View.INVISIBLE
                awayCards.text = viewModel.awayRedCards
            } else {
                homeCards.visibility = View.GONE
                awayCards.visibility = View.GONE
            }
        }

        /**
         * Leg score first in saffron, then match score in white below it.
         */
        private fun bindDartsScores(viewModel: LiveEventViewModel) {
            var homeScore = viewModel.homeLegScore
            var awayScore = viewModel.awayLegScore
            addScoreRow(homeScore, awayScore, AppUtils.getColor(R.color.saffron))
            homeScore = viewModel.homeMatchScore
            awayScore = viewModel.awayMatchScore
            addScoreRow(homeScore, awayScore, AppUtils.getColor(R.color.white))
        }

        /**
         * periodCount picks the server icon for 0, 1 or 2; any other count leaves the drawable
         * null.
         */
        private fun bindServers(viewModel: LiveEventViewModel) {
            serverContainer.visibility = if (viewModel.isPeriodBased) View.VISIBLE else View.GONE
            var serverPhoto: Drawable? = null
            when (viewModel.periodCount) {
                0 -> serverPhoto = AppUtils.getDrawable(R.drawable.server_icon)
                1 -> serverPhoto = AppUtils.getDrawable(R.drawable.server_icon_darts)
                2 -> serverPhoto = AppUtils.getDrawable(R.drawable.server_icon_white)
            }
            val serverImgHome = serverContainer.findViewById<ImageView>(R.id.iv_server_home)
            val serverImgAway = serverContainer.findViewById<ImageView>(R.id.iv_server_away)
            val servingTeam = viewModel.servingTeam
            // A servingTeam of -1 hides the whole container even for period-based events; 0 marks
            // home and 1 marks away, hiding the other side's icon while keeping its space.
            when (servingTeam) {
                -1 -> serverContainer.visibility = View.GONE
                0 -> {
                    serverImgHome.visibility = View.VISIBLE
                    serverImgAway.visibility = View.INVISIBLE
                    serverImgHome.setImageDrawable(serverPhoto)
                }
                1 -> {
                    serverImgHome.visibility = View.INVISIBLE
                    serverImgAway.visibility = View.VISIBLE
                    serverImgAway.setImageDrawable(serverPhoto)
                }
            }
        }

        /**
         * Both sides of the row share the color and alpha .87.
         */
        private fun addScoreRow(homeScore: String, awayScore: String, color: Int) {
            val row = LayoutInflater.from(itemView.context).inflate(R.layout.row_score_holder, scoreHolder, false)
            val secTxt = row.findViewById<TextView>(R.id.tv_scores)
            secTxt.setTextColor(color)
            val thirdTxt = row.findViewById<TextView>(R.id.tv_scores2)
            thirdTxt.setTextColor(color)
            setScoreText(secTxt, homeScore, .87f)
            setScoreText(thirdTxt, awayScore, .87f)
            scoreHolder.addView(row)
        }

        /**
         * Match score first in saffron, then frame score in white below it.
         */
        private fun bindSnookerScores(viewModel: LiveEventViewModel) {
            var homeScore = viewModel.homeSnookerMatchScore
            var awayScore = viewModel.awaySnookerMatchScore
            addScoreRow(homeScore, awayScore, AppUtils.getColor(R.color.saffron))
            homeScore = viewModel.homeFrameScore
            awayScore = viewModel.awayFrameScore
            addScoreRow(homeScore, awayScore, AppUtils.getColor(R.color.white))
        }

        private fun bindParticipants(viewModel: LiveEventViewModel) {
            // The name is split at the first " - ". For example, "A - B" gives home the range 0 to
            // 1 and away 4 to 5. Without a separator, the whole name is home's.
            val eventName = viewModel.trimmedEventName
            val separatorIndex = eventName.indexOf(" - ")
            setScoreText(homeParticipant, viewModel.getParticipantName((0), 0, if (separatorIndex < 0) eventName.length else separatorIndex), .87f)
            setScoreText(awayParticipant, viewModel.getParticipantName(1, if (separatorIndex < 0) eventName.length else separatorIndex + 3, eventName.length), .87f)
        }

        /**
         * Old rows are removed first because holders are recycled. A null displayFlag is treated
         * as non-zero. An event matching none of the three types gets no score rows.
         */
        private fun bindScores(viewModel: LiveEventViewModel, displayFlag: Int?) {
            scoreHolder.removeAllViews()
            if (displayFlag != 0) {
                val scoreSummary = viewModel.event
                // The ScoreSummary check runs first, so it takes precedence over the snooker and
                // darts checks.
                if (scoreSummary is ScoreSummary) addPeriodScores(scoreSummary) else if (scoreSummary is LiveSnookerDto) bindSnookerScores(viewModel) else if (scoreSummary is LiveDartsDto) bindDartsScores(viewModel)
            } else {
                val homeScore = viewModel.homeScore
                val awayScore = viewModel.awayScore
                addScoreRow(homeScore, awayScore, AppUtils.getColor(R.color.saffron))
            }
        }

        /**
         * A null or empty score hides the view; alpha is applied in both cases.
         */
        private fun setScoreText(holder: TextView, score: String?, fadeLevel: Float) {
            holder.visibility = if (AppUtils.isNonEmptyString(score)) View.VISIBLE else View.GONE
            holder.text = score
            holder.alpha = fadeLevel
        }

        private fun bindTimes(viewModel: LiveEventViewModel) {
            // Outrights hide the whole time block and return before any time text is set. Other
            // rows show it again, as a recycled holder may have hidden it for an outright.
            if (viewModel.isOutright) {
                timeHolder.visibility = View.GONE
                return
            } else {
                timeHolder.visibility = View.VISIBLE
                if (viewModel.hasLiveClock()) {
                    timeText.visibility = View.VISIBLE
                    extraTimeText.visibility = if (viewModel.shouldHideClock()) View.VISIBLE else View.GONE
                } else {
                    // INVISIBLE keeps the time slot's space when there is no live clock.
                    timeText.visibility = View.INVISIBLE
                    extraTimeText.visibility = View.GONE
                }
                // Both texts are set even when hidden, so a later visibility change shows current
                // values.
                timeText.text = viewModel.periodDisplay
                extraTimeText.text = viewModel.timeText
            }
        }

        /**
         * The view model is stored before anything else because refreshTimes reads it on later
         * updates. Only football events with clock time get the listener, so only those rows
         * refresh their time on updates. A null isSelected draws the unselected background.
         */
        fun bind(viewModel: LiveEventViewModel?, isSelected: Boolean?, displayFlag: Int?) {
            if (viewModel == null) {
                return
            }
            this.viewModel = viewModel
            if (SportIcons.getInstance().isFootball(viewModel.event.sportId)) {
                if (viewModel.hasClockTime()) {
                    attachListener()
                }
            }
            itemView.setBackgroundColor(AppUtils.getColor(if (isSelected == true) R.color.g600 else R.color.g700))
            streamIcon.visibility = if (viewModel.isStreamLive) View.VISIBLE else View.GONE
            bindParticipants(viewModel)
            bindScores(viewModel, displayFlag)
            bindCards(viewModel)
            bindServers(viewModel)
            bindTimes(viewModel)
        }

        fun unbind() {
            viewModel.register(viewModelListener)
        }

        private fun onClick(view: View) {
            // The cache and queued work are dropped before the listener is told about the tap.
            cancelPending()
            listener.onEventClick(items[adapterPosition]?.viewModel?.event?.eventId)
        }

        /**
         * The click listener is set once per holder and reads the row's current position when
         * tapped. The time text, extra time and stream icon are looked up inside timeHolder, so
         * hiding it for an outright hides the stream icon too.
         */
        init {
            itemView.setOnClickListener { onClick(it) }
            timeHolder = itemView.findViewById(R.id.ll_time_holder)
            timeText = timeHolder.findViewById(R.id.tv_time)
            extraTimeText = timeHolder.findViewById(R.id.tv_extra_time)
            streamIcon = timeHolder.findViewById(R.id.iv_stream_icon)
            separator = itemView.findViewById(R.id.v_seperator)
            homeParticipant = itemView.findViewById(R.id.tv_participants)
            awayParticipant = itemView.findViewById(R.id.tv_participants2)
            scoreHolder = itemView.findViewById(R.id.ll_score_holder)
            serverContainer = itemView.findViewById(R.id.ll_server_container)
            homeCards = itemView.findViewById(R.id.tv_cards_home)
            awayCards = itemView.findViewById(R.id.tv_cards_away)
            separator.setBackgroundColor(AppUtils.getColor(R.color.g500))
        }
    }

    /**
     * Errors are ignored and nothing is stored for the region, so a later rebuild requests its
     * flag again.
     */
    private class VolleyErrorListener : SuccessCallback<VolleyError>() {
        override fun accept(volleyError: VolleyError) {}
    }

}
