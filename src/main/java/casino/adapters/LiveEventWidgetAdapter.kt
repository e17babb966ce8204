/*
 * Shows tournament events in a RecyclerView, one CasinoTournamentViewHolder per event, each given
 * the shared image loader and events-list listener. One LiveData tick drives time-based updates.
 * Holders observe it only while attached to the window, and each refresh() call delivers the
 * current time to every attached holder. setEvents replaces the whole list and redraws every row.
 */
package casino.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import casino.viewModels.TournamentEvent
import casino.views.UctEventsListView
import com.kaizengaming.betano.R
import common.image_processing.ImageLoader
import common.viewholders.CasinoTournamentViewHolder

class LiveEventWidgetAdapter(private val imageUtils: ImageLoader, private val listener: UctEventsListView.UctEventsListener) :
    RecyclerView.Adapter<CasinoTournamentViewHolder>() {

    /**
     * Holders subscribe with observeForever, so each must be removed on detach. Otherwise detached
     * holders keep getting ticks and stay referenced by the LiveData.
     */
    private val tick = MutableLiveData<Long>()
    private val events = arrayListOf<TournamentEvent>()

    override fun onViewAttachedToWindow(holder: CasinoTournamentViewHolder) {
        super.onViewAttachedToWindow(holder)
        tick.observeForever(holder)
    }

    override fun onViewDetachedFromWindow(holder: CasinoTournamentViewHolder) {
        super.onViewDetachedFromWindow(holder)
        tick.removeObserver(holder)
    }

    /**
     * A null list empties the adapter. The items are copied into the adapter's own list, so
     * changes to the caller's list show only after the next call.
     */
    fun setEvents(list: List<TournamentEvent>?) {
        events.clear()
        events.addAll(list?.toMutableList() ?: arrayListOf())
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return events.size
    }

    override fun onBindViewHolder(holder: CasinoTournamentViewHolder, position: Int) {
        holder.bind(events[position])
    }

    fun refresh() {
        // LiveData's value setter must run on the main thread, and it dispatches to the attached
        // holders at once.
        tick.value = System.currentTimeMillis()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CasinoTournamentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_uct_widget_live_event, parent, false)
        return CasinoTournamentViewHolder(view, imageUtils, listener)
    }
}
