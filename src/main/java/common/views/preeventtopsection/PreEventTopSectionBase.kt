package common.views.preeventtopsection

import common.views.common.BaseListenerView
import gr.valdelor.sportsbook.models.events.EventDto
import gr.valdelor.sportsbook.viewModels.SelectionViewModel

/**
 * Top section of a pre-event screen. Listeners receive betslip additions and league info taps.
 */
abstract class PreEventTopSectionBase : BaseListenerView<PreEventTopSectionBase.EventActionListener, Void?>() {
    /**
     * Updates the view with the given event.
     * @param event
     */
    abstract fun bindEvent(event: EventDto)

    /** Listener for actions triggered from the top section  */
    interface EventActionListener {
        // The selection may be null, so implementations must handle that case.
        fun onAddToBetslip(selectionViewModel: SelectionViewModel?)

        fun onLeagueInfoRequested()
    }
}
