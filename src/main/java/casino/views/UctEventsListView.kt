/*
 * Sets up a vertical RecyclerView backed by a LiveEventWidgetAdapter at construction and exposes
 * two calls that pass data straight to the adapter. The listener is not used here; it is only
 * handed to the adapter.
 */
package casino.views

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import casino.adapters.LiveEventWidgetAdapter
import casino.viewModels.TournamentEvent

import com.kaizengaming.betano.R

import common.image_processing.ImageLoader

import gr.valdelor.sportsbook.animations.ChangeAnimationsItemAnimator

class UctEventsListView(
    view: View,
    imageUtils: ImageLoader,
    listener: UctEventsListener
) {

    interface UctEventsListener {
        fun onRetryClicked()
        fun onEventClicked(event: TournamentEvent)
    }

    private val rootView: View = view
    private val eventsRecycler: RecyclerView = view.findViewById(R.id.rv_uct_events)

    private val adapter = LiveEventWidgetAdapter(imageUtils, listener)

    /**
     * The recycler is configured once, so setEvents() can be called as soon as the object exists.
     */
    init {
        setupRecycler()
    }

    private fun setupRecycler() {
        eventsRecycler.layoutManager = LinearLayoutManager(rootView.context, RecyclerView.VERTICAL, false)
        eventsRecycler.itemAnimator = ChangeAnimationsItemAnimator(false)
        eventsRecycler.adapter = adapter
    }

    /**
     * Clearing is done by calling the adapter's refresh(); no event list is passed in.
     */
    fun clearEvents() {
        adapter.refresh()
    }

    fun setEvents(events: List<TournamentEvent>) {
        adapter.setEvents(events)
    }
}
