/*
 * Base type for the upcoming-events strip: declares the click listener type, the minimum event
 * count and the single display entry point.
 */
package common.views.upcomingevents

import common.views.common.BaseListenerView
import gr.valdelor.sportsbook.models.events.EventDto

abstract class UpcomingEventsViewBase : BaseListenerView<UpcomingEventsViewBase.EventClickListener, Void?>() {

    interface EventClickListener {
        fun onEventClicked(event: EventDto)
    }

    object Constants {
        const val MIN_EVENT_COUNT = 7
    }

    abstract fun showEvents(events: List<EventDto>?)

}
