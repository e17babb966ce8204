/*
 * Shows the tournament events the user takes part in as event cards under one header row, and
 * shows no rows at all when there are no events. setEvents copies the events and prepareItems
 * rebuilds the rows, each of which keeps an index back into events for binding. Card clicks pass
 * the event id on to the listener. refreshTime pushes the current time through a LiveData that
 * only attached card holders observe.
 */
package casino.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import casino.viewModels.TournamentEvent
import casino.views.TournamentCardHolder
import com.kaizengaming.betano.R
import common.adapters.TypedItemAdapter
import common.helpers.AppUtils
import common.image_processing.ImageLoader
import common.viewholders.CasinoCountdownViewHolder

class ParticipatingEventsAdapter(private val imageUtils: ImageLoader) : TypedItemAdapter<ParticipatingEventsAdapter.ListItem>() {
    companion object {
        private const val VIEW_TYPE_UNDEFINED = -1
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_EVENT = 2
        private const val VIEW_TYPE_EVENT_MULTI = 3
    }

    /**
     * Each call sets a new value, which LiveData delivers to every holder registered in
     * onViewAttachedToWindow; like any LiveData setValue, it must run on the main thread.
     */
    fun refreshTime() { timeUpdates.value = System.currentTimeMillis() }

    private var listener: ParticipatingEventListener? = null
    fun setListener(listener: ParticipatingEventListener) { this.listener = listener }
    private var events = mutableListOf<TournamentEvent>()

    private val timeUpdates = MutableLiveData<Long>()

    /**
     * A null argument becomes an empty list, and the list is copied, so later changes by the
     * caller do not reach the rows.
     */
    fun setEvents(events: List<TournamentEvent>?) {
        val shown = this.events.map { it.tournamentId }
        this.events = events?.toMutableList() ?: mutableListOf()
        prepareItems()
        // The same tournaments again are rebound in their rows, as in LiveEventsAdapter.setEvents.
        if (this.events.map { it.tournamentId } == shown) notifyItemRangeChanged(0, itemCount) else notifyDataSetChanged()
    }

    override fun prepareItems() {
        items.clear()

        // More than two events use the multi-entry layout
        val headerType = if (events.size > 2) VIEW_TYPE_EVENT_MULTI else VIEW_TYPE_EVENT
        // Example: three events give rows [header, multi 0, multi 1, multi 2], and two events give
        // [header, event 0, event 1]. Every event row gets the same type, so one list never mixes
        // the two layouts.
        for (i in events.indices) items.add(ListItem(headerType, i))

        // The header is added only when at least one event exists, so an empty list yields no
        // rows.
        if (items.isNotEmpty()) items.add(0, ListItem(VIEW_TYPE_HEADER))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            VIEW_TYPE_EVENT_MULTI -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_uct_participating_event_multi, parent, false)
                return CasinoCountdownViewHolder(view, imageUtils, object : TournamentCardHolder.OnCardClickListener {
                    // The listener is read at click time, so a listener set after this holder was
                    // created still gets the click.
                    override fun onCardClick(eventId: String) { listener?.onEventSelected(eventId) }
                }, null)
            }
            VIEW_TYPE_EVENT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_uct_participating_event, parent, false)
                return CasinoCountdownViewHolder(view, imageUtils,  object : TournamentCardHolder.OnCardClickListener {
                    override fun onCardClick(eventId: String) { listener?.onEventSelected(eventId) }
                }, null)
            }
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.row_uct_participating_events_header, parent, false)
                return ParticipatingHeaderViewHolder(view)
            }
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CasinoCountdownViewHolder -> {
                // Event rows sit one below their event because of the header, so the stored index,
                // not the position, picks the event.
                val index = items[position].index
                holder.bind(events[index])
            }
            is ParticipatingHeaderViewHolder -> { } // Static variant
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // observeForever is not tied to a lifecycle, so every holder registered here is removed
        // again on detach; otherwise the LiveData would keep it referenced and keep calling it.
        if (holder is CasinoCountdownViewHolder) timeUpdates.observeForever(holder)
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is CasinoCountdownViewHolder) timeUpdates.removeObserver(holder)
    }

    private inner class ParticipatingHeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val headerText = view.findViewById<TextView>(R.id.header)!!
        /**
         * The text is set once when the holder is created, which is why binding leaves this holder
         * untouched.
         */
        init { headerText.text = AppUtils.getString(R.string.missions_home_page___in_progress) }
    }

    interface ParticipatingEventListener { fun onEventSelected(eventId: String) }
    inner class ListItem(type: Int = VIEW_TYPE_UNDEFINED, val index: Int = -1) : TypedItemAdapter.TypedItem(type)
}
