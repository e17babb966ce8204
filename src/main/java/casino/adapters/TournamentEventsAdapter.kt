/*
 * Shows either upcoming tournaments or the user's past tournament results in one list. The setter
 * called last decides which. Each setter stores its data, sets the mode and has prepareItems
 * rebuild the typed rows, whose stored index points back into upcomingEvents or pastEvents for
 * binding. Upcoming rows keep an expanded flag per tournament id in eventStates, which the row
 * itself writes and every bind reads. Upcoming card and join clicks go to the SearchQueryListener,
 * and past row clicks go to the EventClickListener. refreshTime ticks the attached upcoming rows
 * through a shared LiveData.
 */
package casino.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import casino.interfaces.SearchQueryListener
import casino.models.CasinoTournamentPastEventDto
import casino.viewModels.TournamentEvent
import casino.views.TournamentDetailsHolder
import casino.views.TournamentPrizeHolder
import com.kaizengaming.betano.R
import common.adapters.TypedItemAdapter
import common.helpers.AppUtils
import common.image_processing.ImageLoader
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TournamentEventsAdapter(private val imageUtils: ImageLoader) : TypedItemAdapter<TournamentEventsAdapter.ListItem>() {
    companion object {
        private const val MODE_UPCOMING = 0
        private const val MODE_PAST = 1

        private const val VIEW_TYPE_UNDEFINED = -1
        private const val VIEW_TYPE_PAST_EVENT_TITLE = 0
        private const val VIEW_TYPE_PAST_EVENT_DATA = 1
        private const val VIEW_TYPE_UPCOMING_EVENT = 2
        private const val VIEW_TYPE_NO_EVENTS = 3
        private const val VIEW_TYPE_UPCOMING_HEADER = 4
    }

    /**
     * Only attached upcoming rows observe this value, so no other row type reacts to a tick.
     */
    fun refreshTime() { timeUpdates.value = System.currentTimeMillis() }

    private var listener: EventClickListener? = null
    fun setListener(listener: EventClickListener) { this.listener = listener }
    private var upcomingListener: SearchQueryListener? = null
    fun setUpcomingListener(listener: SearchQueryListener?) { this.upcomingListener = listener }
    /**
     * Decides which of the two data lists prepareItems turns into rows, and which text the empty
     * row shows.
     */
    private var mode = MODE_UPCOMING

    private var upcomingEvents = mutableListOf<TournamentEvent>()
    private var pastEvents = listOf<CasinoTournamentPastEventDto>()

    // Stores the pair eventId, isExpanded. The map is never cleared, so states are kept across list updates.
    private val eventStates = mutableMapOf<String, Boolean>()

    private val timeUpdates = MutableLiveData<Long>()

    /**
     * This setter always refreshes the whole list, since the row types change whenever the adapter
     * switches from upcoming to past mode.
     */
    fun setPastEvents(events: List<CasinoTournamentPastEventDto>?) {
        pastEvents = events ?: emptyList()
        mode = MODE_PAST
        prepareItems()
        notifyDataSetChanged()
    }

    fun setUpcomingEvents(events: List<TournamentEvent>?) {
        // Row types are compared as well as ids because the previous rows may have been past
        // results. If upcomingEvents still holds the same ids, a switch back from past mode still
        // changes every row type and needs a full refresh.
        val shown = Pair(items.map { it.type }, upcomingEvents.map { it.tournamentId })
        upcomingEvents = events?.toMutableList() ?: mutableListOf()
        mode = MODE_UPCOMING
        prepareItems()
        // The same tournaments again are rebound in their rows, as in LiveEventsAdapter.setEvents.
        if (Pair(items.map { it.type }, upcomingEvents.map { it.tournamentId }) == shown) notifyItemRangeChanged(0, itemCount) else notifyDataSetChanged()
    }

    override fun prepareItems() {
        items.clear()
        if (mode == MODE_UPCOMING) { // Add all upcoming events
            for ((i, tournament) in upcomingEvents.withIndex()) {
                // Keep a known expanded state; otherwise only the first event starts expanded
                if (eventStates[tournament.tournamentId] == null) eventStates[tournament.tournamentId] = i == 0
                items.add(ListItem(VIEW_TYPE_UPCOMING_EVENT, i)) // Index needs to be preserved
            }
            // If the list is empty, inject a "No upcoming" message item.
            // -- Otherwise put the header on top of the events.
            if (items.isEmpty()) items.add(ListItem(VIEW_TYPE_NO_EVENTS))
            else items.add(0, ListItem(VIEW_TYPE_UPCOMING_HEADER))
        } else { // Past event header
            // Past mode always starts with the title row, so an empty result list gives [title, no
            // events]. An empty upcoming list gives just [no events].
            items.add(ListItem(VIEW_TYPE_PAST_EVENT_TITLE))
            for (i in pastEvents.indices) items.add(ListItem(VIEW_TYPE_PAST_EVENT_DATA, i))
            // If we don't have past events => show a message to indicate this
            if (items.size <= 1) items.add(ListItem(VIEW_TYPE_NO_EVENTS))
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Rows and their types come straight from items, so the adapter shows whatever the last
     * prepareItems call built.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    /**
     * Replaces one upcoming event in place without rebuilding the rows. An id that is not in the
     * list is ignored.
     */
    fun updateEvent(event: TournamentEvent) {
        val index = upcomingEvents.indexOfFirst { it.tournamentId == event.tournamentId }
        if (index < 0) return

        upcomingEvents[index] = event
        // In upcoming mode with at least one event, the header is at position 0, so event i is row
        // i + 1. In past mode the list is updated but no row is refreshed.
        if (mode == MODE_UPCOMING) notifyItemChanged(index + 1) // Account for header
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_UPCOMING_EVENT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_uct_upcoming_event, parent, false)
                return UpcomingEventViewHolder(view)
            }
            VIEW_TYPE_UPCOMING_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_uct_upcoming_events_header, parent, false)
                return HeaderViewHolder(view)
            }
            VIEW_TYPE_PAST_EVENT_TITLE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_uct_homepage_past_event_title, parent, false)
                return PastEventTitleViewHolder(view)
            }
            VIEW_TYPE_PAST_EVENT_DATA -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_uct_homepage_past_event_data, parent, false)
                return PastEventViewHolder(view)
            }
            VIEW_TYPE_NO_EVENTS -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_uct_homepage_no_events, parent, false)
                return NoEventsViewHolder(view)
            }
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is UpcomingEventViewHolder -> {
                val index = items[position].index
                // The last event hides its separator and every other event shows it, which also
                // resets a recycled holder that was last before.
                val isLastItem = upcomingEvents.lastIndex == index
                // prepareItems has already stored a flag for every event id, so false is only a
                // fallback.
                val isExpanded = eventStates[upcomingEvents[index].tournamentId] ?: false
                holder.bind(upcomingEvents[index], isExpanded, isLastItem)
            }
            is HeaderViewHolder -> { } // Static variant
            is PastEventTitleViewHolder -> { } // Static variant
            is PastEventViewHolder -> {
                val index = items[position].index
                // The data index, not the adapter position, is passed on, so row striping counts
                // from the first result and ignores the title row.
                holder.bind(pastEvents[index], index)
            }
            is NoEventsViewHolder -> holder.bindText(mode == MODE_UPCOMING)
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // observeForever needs the matching removeObserver on detach; otherwise detached holders
        // would stay referenced by the LiveData and keep being called.
        if (holder is UpcomingEventViewHolder) timeUpdates.observeForever(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is UpcomingEventViewHolder) timeUpdates.removeObserver(holder)
    }

    /**
     * One object is the row, the tick observer and the callback target of its
     * TournamentDetailsHolder.
     */
    private inner class UpcomingEventViewHolder(private val view: View) : RecyclerView.ViewHolder(view), Observer<Long>, TournamentDetailsHolder.DetailsListener {
        private val upcomingView = TournamentDetailsHolder(view, imageUtils,this)
        private var event : TournamentEvent? = null

        /**
         * Ticks are ignored until bind has set an event, so a holder attached before binding never
         * calls startCountdown.
         */
        override fun onChanged(aLong: Long?) { if (aLong == null || event == null) return;  upcomingView.startCountdown() }

        override fun onExpandChanged(eventId: String, state: Boolean) {
            // Storing the flag by id lets a recycled or rebuilt row come back in the same expanded
            // state.
            eventStates[eventId] = state
        }

        /**
         * Card clicks and join clicks use the two SearchQueryListener calls, onSearch and
         * onQuerySubmit, and each passes the event id.
         */
        override fun onCardClick(eventId: String) {
            upcomingListener?.onSearch(eventId)
        }

        override fun onJoinClick(eventId: String) {
            upcomingListener?.onQuerySubmit(eventId)
        }

        fun bind(event: TournamentEvent, isExpanded: Boolean, isLastItem: Boolean) {
            this.event = event
            upcomingView.bind(event, isExpanded)
            if (isLastItem) upcomingView.hideSeparator()
            else upcomingView.showSeparator()
        }
    }

    private inner class PastEventViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        private val container : ViewGroup = view.findViewById(R.id.ll_container)
        private val dateText = view.findViewById<TextView>(R.id.tv_date)!!
        private val timeText = view.findViewById<TextView>(R.id.tv_time)!!
        private val tournamentNameText = view.findViewById<TextView>(R.id.tv_tournament_name)!!
        private val rankText = view.findViewById<TextView>(R.id.tv_rank)!!

        private val prizeCard = view.findViewById<CardView>(R.id.cv_tournament_prize_parent_holder)!!
        private val noPrizeText = view.findViewById<TextView>(R.id.tv_no_prize)!!

        /**
         * Every bind sets this value and the click listener from init reads it, so one listener
         * serves each event the holder is recycled for.
         */
        private var selectedEventId = ""

        // Prize view holder
        private val prizeView = TournamentPrizeHolder(prizeCard)

        init { view.setOnClickListener { listener?.onEventSelected(selectedEventId) } }

        fun bind(pastEvent: CasinoTournamentPastEventDto, position: Int) {
            selectedEventId = pastEvent.tournamentId

            tournamentNameText.text = pastEvent.description
            // A rank of zero or below is shown as a dash instead of a number.
            rankText.text = if (pastEvent.rank <= 0) AppUtils.getString(R.string.generic_dash) else "${pastEvent.rank}"

            // A missing prize and prize type 0 both show the no-prize text instead of the prize
            // card.
            if (pastEvent.prize == null || pastEvent.prize?.prizeType == 0) {
                prizeCard.visibility = View.GONE
                noPrizeText.visibility = View.VISIBLE
            } else {
                prizeCard.visibility = View.VISIBLE
                noPrizeText.visibility = View.GONE
                prizeView.bind(pastEvent.prize?.prizeTypeName ?: "", pastEvent.prize?.prizeValue ?: "", pastEvent.prize!!.prizeType)
            }

            // The end time is shown in the device's default time zone, which Calendar.getInstance
            // uses, and new formatters are built on every bind.
            val date = Calendar.getInstance()
            date.timeInMillis = pastEvent.endMillis
            dateText.text = SimpleDateFormat("dd/MM", Locale.getDefault()).format(date.time)
            timeText.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(date.time)

            // Even rows - lower alpha
            val currentBgColor = AppUtils.getColor(R.color.g800)
            val finalColor: Int
            // Example: results 0, 2 and 4 get the colour at 37% alpha, and results 1 and 3 get the
            // full colour, which gives alternating stripes.
            if (position % 2 == 0) {
                val alphaColor = AppUtils.colorWithAlpha(currentBgColor, 0.37f)
                finalColor = alphaColor
            } else finalColor = currentBgColor
            container.setBackgroundColor(finalColor)
        }
    }

    /* --- Static view holders below --- */
    private inner class NoEventsViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val noEventsText = view.findViewById<TextView>(R.id.tv_no_events)
        fun bindText(upcoming: Boolean) {
            // The message depends on the mode at bind time, so one row type serves both empty
            // cases.
            if (upcoming) noEventsText.text = AppUtils.getString(R.string.casino_tournament___no_upcoming_events_right_now)
            else noEventsText.text = AppUtils.getString(R.string.casino_tournament___user_has_not_participated_in_any_past_events)
        }
    }
    private inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val headerText = view.findViewById<TextView>(R.id.header)!!
        private val descriptionText = view.findViewById<TextView>(R.id.description)!!

        /**
         * The texts are set once when the holder is created, and binding leaves this holder
         * untouched.
         */
        init {
            headerText.text = AppUtils.getString(R.string.casino_tournament___no_upcoming_events_header)
            descriptionText.text = AppUtils.getString(R.string.casino_tournament___no_upcoming_events_description)
        }
    }
    private inner class PastEventTitleViewHolder(view: View) : RecyclerView.ViewHolder(view)

    interface EventClickListener { fun onEventSelected(eventId: String) }
    /**
     * index stays -1 for rows without data, and only event rows read it.
     */
    inner class ListItem(type: Int = VIEW_TYPE_UNDEFINED, val index: Int = -1) : TypedItemAdapter.TypedItem(type)
}
