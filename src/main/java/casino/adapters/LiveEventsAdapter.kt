/*
 * Lists live tournament events as countdown rows under one header row. The rows are a flat list of
 * typed entries that point into the events list by index. setEvents swaps the events and rebuilds
 * the rows through prepareItems. It then chooses between rebinding the rows in place and a full
 * redraw. Attached countdown holders observe a shared tick LiveData that refresh() advances. Card
 * and join taps reach the SearchQueryListener's onSearch and onQuerySubmit with the event id.
 */
package casino.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import casino.interfaces.SearchQueryListener
import casino.viewModels.TournamentEvent
import casino.views.TournamentCardHolder
import com.kaizengaming.betano.R
import common.adapters.TypedItemAdapter
import common.helpers.AppUtils
import common.image_processing.ImageLoader
import common.viewholders.CasinoCountdownViewHolder

@Suppress("UNCHECKED_CAST")
class LiveEventsAdapter(private val imageUtils: ImageLoader) : TypedItemAdapter<LiveEventsAdapter.LiveEventRow>() {

    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_CASINO_COUNTDOWN_VIEW_HOLDER_SINGLE = 2
        const val TYPE_CASINO_COUNTDOWN_VIEW_HOLDER_MULTI = 3
    }

    var listener: SearchQueryListener? = null
    private var events: List<TournamentEvent> = arrayListOf()
    private val tick = MutableLiveData<Long>()

    override fun prepareItems() {
        items.clear()
        // One layout applies to every row. For example, 3 events give all rows type 3 (multi),
        // while 1 or 2 events give type 2 (single).
        val countdownId = when {
            events.size > 2 -> TYPE_CASINO_COUNTDOWN_VIEW_HOLDER_MULTI
            else -> TYPE_CASINO_COUNTDOWN_VIEW_HOLDER_SINGLE
        }
        // Rows store the event's index, not the event, so onBindViewHolder reads the current
        // events list at bind time.
        events.indices.forEach {
            items.add(LiveEventRow(countdownId, it))
        }

        when {
            // The header is prepended only when there is at least one event, so no events means no
            // rows at all. Adapter positions then run one ahead of event indices.
            items.isNotEmpty() -> items.add(0, LiveEventRow(TYPE_HEADER))
        }
    }

    /**
     * Only countdown holders join the tick. Header holders have nothing time-based.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        when (holder) {
            is CasinoCountdownViewHolder -> tick.observeForever(holder)
            else -> {}
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is CasinoCountdownViewHolder -> tick.removeObserver(holder)
            else -> {}
        }
    }

    fun refresh() {
        tick.value = System.currentTimeMillis()
    }

    fun setEvents(list: List<TournamentEvent>?) {
        // Ids in their old order, compared in order with the new list after the swap.
        val shown = events.map { it.tournamentId }
        events = list?.toMutableList() ?: arrayListOf()
        prepareItems()
        // The same tournaments again (a poll's answer) are rebound in their rows: rows laid out
        // anew drop a tap whose click is still pending in that frame.
        if (events.map { it.tournamentId } == shown) notifyItemRangeChanged(0, itemCount) else notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header needs no binding, because its texts are set once in its init block.
        when (holder) {
            is CasinoCountdownViewHolder -> holder.bind(events[items[position].index])
            is HeaderViewHolder -> {}
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_uct_live_events_header, parent, false)
            )
            TYPE_CASINO_COUNTDOWN_VIEW_HOLDER_SINGLE -> CasinoCountdownViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.row_uct_live_event, parent, false),
                imageUtils,
                object : TournamentCardHolder.OnCardClickListener {
                    // A card tap forwards the event id to onSearch. With no listener set, the tap
                    // is ignored.
                    override fun onCardClick(eventId: String) {
                        listener?.onSearch(eventId)
                    }
                }, object : TournamentCardHolder.OnJoinClickListener {
                    // A join tap forwards the event id to onQuerySubmit instead.
                    override fun onJoin(eventId: String) {
                        listener?.onQuerySubmit(eventId)
                    }
                })
            // Same two listeners as the single layout; only the inflated row layout differs.
            TYPE_CASINO_COUNTDOWN_VIEW_HOLDER_MULTI -> CasinoCountdownViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_uct_live_event_multi, parent, false), imageUtils,
                object : TournamentCardHolder.OnCardClickListener {
                    override fun onCardClick(eventId: String) {
                        listener?.onSearch(eventId)
                    }
                },
                object : TournamentCardHolder.OnJoinClickListener {
                    override fun onJoin(eventId: String) {
                        listener?.onQuerySubmit(eventId)
                    }
                }
            )
            else -> throw RuntimeException("Unhandled case in onCreateViewHolder")
        }
    }

    /**
     * Fills the live badge and the header message from string resources once, when the holder is
     * created.
     */
    private inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val liveBadgeTV: TextView = view.findViewById(R.id.live_badge_text)
        private val liveEventsMessageTV = view.findViewById<TextView>(R.id.header)

        init {
            liveBadgeTV.text = AppUtils.getString(R.string.app_sections___live)
            liveEventsMessageTV.text = AppUtils.getString(R.string.casino_tournament___no_live_events_header)
        }
    }

    /**
     * The header uses the default index -1, since it points at no event.
     */
    inner class LiveEventRow(type: Int = -1, val index: Int = -1) : TypedItem(type)
}
