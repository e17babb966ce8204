/*
 * Adapts a tournament card to a RecyclerView row and refreshes its live or ended state from a
 * stream of timestamps. bind stores the event and hands it to TournamentCardHolder. Each value
 * delivered through onChanged is then compared with that event's start and end, so bind must come
 * first or the ticks are ignored. Click and join listeners reach the card through two small
 * forwarders.
 */
package common.viewholders

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import casino.viewModels.TournamentEvent
import casino.views.TournamentCardHolder
import common.image_processing.ImageLoader

class CasinoCountdownViewHolder(
    view: View,
    imageUtils: ImageLoader,
    clickListener: TournamentCardHolder.OnCardClickListener,
    eventListener: TournamentCardHolder.OnJoinClickListener?
) : RecyclerView.ViewHolder(view), Observer<Long> {

    /**
     * The card gets forwarders rather than the caller's listeners, so a null join listener becomes
     * a forwarder that does nothing.
     */
    private val offerView: TournamentCardHolder = TournamentCardHolder(view, imageUtils, ClickListenerForwarder(clickListener), EventActionForwarder(eventListener))
    /**
     * Stays null until the first bind, and onChanged drops every tick while it is null.
     */
    private var event: TournamentEvent? = null

    fun bind(event: TournamentEvent) {
        this.event = event
        this.offerView.bind(event)
    }

    override fun onChanged(t: Long?) {
        // Copied to a local so the smart cast to non-null holds through the whole check.
        val event = event
        if (t != null && event != null) {
            // The start is inclusive and the end exclusive. With startMillis 1000 and endMillis
            // 5000, a tick of 3000 is live with 2000 remaining, while a tick of exactly 5000 goes
            // to showEnded.
            val live = event.startMillis <= t && event.endMillis > t
            if (live) {
                val remained = event.endMillis - t
                offerView.showLive(remained, false)
            } else {
                offerView.showEnded(false)
            }
        }
    }

    private class ClickListenerForwarder(private val listener: TournamentCardHolder.OnCardClickListener) :
        TournamentCardHolder.OnCardClickListener {
        override fun onCardClick(eventId: String) {
            listener.onCardClick(eventId)
        }
    }

    private class EventActionForwarder(private val listener: TournamentCardHolder.OnJoinClickListener?) :
        TournamentCardHolder.OnJoinClickListener {
        override fun onJoin(eventId: String) {
            // When no join listener was given, the tap is dropped here.
            listener?.onJoin(eventId)
        }
    }
}
