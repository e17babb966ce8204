package common.views.virtuals

import gr.valdelor.sportsbook.models.events.EventDto
import gr.valdelor.sportsbook.viewModels.EventViewModel as BaseEventViewModel

/**
 * Participant names and the live flag fall back to "" or false, so views never get null for them.
 */
class EventViewModel(eventDto: EventDto) : BaseEventViewModel(eventDto) {

    var firstParticipant = eventDto.participants?.getOrNull(0)?.name.orEmpty()
    /**
     * Never null despite the type: a missing list, fewer than two entries or a null name all give
     * "".
     */
    var secondParticipant: String? = eventDto.participants?.let { if (it.size > 1) it[1]?.name else "" } ?: ""
    var startTime = eventDto.startTime
    var liveNow = eventDto.isLiveNow() ?: false
    val willGoLive = eventDto.willGoLive()

    /**
     * The stream of a racing event is its TV channel; "" when it has none.
     */
    val streamId: String
        get() = getEvent().getTVChannel() ?: ""

}
