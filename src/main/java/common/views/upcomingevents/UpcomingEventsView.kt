/*
 * Shows a horizontal strip of upcoming events and hides the whole section when too few arrive. The
 * adapter's click callback forwards each non-null event to every registered listener, while
 * showEvents swaps the adapter's list and rewires the header toggle. The expanded state is read
 * from and written to the shared FavouritesManager instance rather than a field, so it carries
 * over between calls and to any other code reading that flag.
 */
package common.views.upcomingevents

import common.helpers.SuccessCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.adapters.UpcomingEventsAdapter
import gr.valdelor.sportsbook.helpers.FavouritesManager
import gr.valdelor.sportsbook.models.events.EventDto

class UpcomingEventsView(inflater: LayoutInflater, parent: ViewGroup) : UpcomingEventsViewBase() {

    override fun getRootView(): View = rootView


    private val rootView: View = inflater.inflate(R.layout.upcoming_events_view, parent, false)

    private val adapter: UpcomingEventsAdapter

    init {
        // Null events from the adapter are dropped, and each listener registered through the base
        // class gets the click.
        adapter = UpcomingEventsAdapter(object : SuccessCallback<EventDto?>() { override fun accept(dto: EventDto?) {
            if (dto != null) {
                for (listener in listeners) {
                    listener.onEventClicked(dto)
                }
            }
        } })

        // Horizontal, non-reversed layout, so events scroll sideways in adapter order.
        rootView.findViewById<RecyclerView>(ViewIds.rv_upcoming_events).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        rootView.findViewById<RecyclerView>(ViewIds.rv_upcoming_events).adapter = adapter
    }

    // A selected toggle hides the event list
    private fun applyExpanded(expanded: Boolean) {
        // The toggle icon, the shared flag and the list visibility are set together so the three
        // never disagree.
        rootView.findViewById<ImageView>(ViewIds.iv_upcoming_events_toggle).isSelected = expanded
        FavouritesManager.getInstance().isVisible = expanded
        rootView.findViewById<RecyclerView>(ViewIds.rv_upcoming_events).visibility = if (expanded) View.GONE else View.VISIBLE
    }

    override fun showEvents(events: List<EventDto>?) {
        // Fewer than MIN_EVENT_COUNT events hides the container: with the constant at 7, a list of
        // 6 is hidden just like null or empty.
        if (events.isNullOrEmpty() || events.size < UpcomingEventsViewBase.Constants.MIN_EVENT_COUNT) {
            rootView.findViewById<LinearLayout>(ViewIds.ll_upcoming_events).visibility = View.GONE
            return
        }

        rootView.findViewById<LinearLayout>(ViewIds.ll_upcoming_events).visibility = View.VISIBLE
        // Restores the last expanded state from the shared flag before the header can toggle it.
        applyExpanded(FavouritesManager.getInstance().isVisible)
        // Reassigning the click listener on each call replaces the previous one, so repeated calls
        // never stack toggles.
        rootView.findViewById<ConstraintLayout>(ViewIds.cl_upcoming_events_header).setOnClickListener { _: View? ->
            applyExpanded(!FavouritesManager.getInstance().isVisible)
        }

        // The adapter's list is replaced in place and fully refreshed, so no stale events survive
        // a call.
        adapter.events.clear()
        adapter.events.addAll(events)
        adapter.notifyDataSetChanged()
    }
}
