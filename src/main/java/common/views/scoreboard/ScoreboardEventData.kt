/*
 * Holds the read-only values a scoreboard view needs for one event: live, finished and clock
 * flags, title, subtitle, period and clock texts, home/away data and a Registrable clock. Most
 * values come straight from the constructor, and five are taken from the EventParticipantsInfo.
 * Each getter returns a stored value without computing anything, and ScoreboardView.bindData
 * receives the whole object.
 */
package common.views.scoreboard

import gr.valdelor.sportsbook.interfaces.EventParticipantsInfo
import gr.valdelor.sportsbook.interfaces.Registrable
import gr.valdelor.sportsbook.models.HomeAwayDto
import gr.valdelor.sportsbook.models.ParticipantDto
import gr.valdelor.sportsbook.models.events.BaseEvrDto

class ScoreboardEventData(
    private val showClock: Boolean,
    private val event: EventParticipantsInfo,
    private val eventType: String,
    private val eventInterface: String,
    private val live: Boolean,
    private val subtitle: String?,
    private val baseEvent: BaseEvrDto?,
    private val periodName: String?,
    private val clockText: String?,
    private val finished: Boolean,
    private val clockTime: Int?,
    private val homeAwayList: ArrayList<HomeAwayDto>?,
    private val title: String?,
    private val awayTeam: HomeAwayDto?,
    private val secondsRemaining: Int?,
    private val selfRunningClock: Registrable
) {
    /**
     * These five are read from event once, when the object is built, so later changes on event are
     * not seen by the getters below.
     */
    private val eventName: String? = event.eventName
    private val eventId: String? = event.eventId
    private val scoreText: String? = event.sportName
    private val competitionName: String? = event.competitionName
    private val participants: ArrayList<ParticipantDto>? = event.participants

    fun getHomeAwayList(): ArrayList<HomeAwayDto>? = homeAwayList

    fun getClockText(): String? = clockText

    fun getPeriodName(): String? = periodName

    fun getSubtitle(): String? = subtitle

    fun getEventInterface(): String = eventInterface

    fun getEventName(): String? = eventName

    fun getEventType(): String = eventType

    fun getBaseEvent(): BaseEvrDto? = baseEvent

    fun isLive(): Boolean = live

    fun isFinished(): Boolean = finished

    fun getClockTime(): String? = eventId

    fun getCompetitionName(): String? = competitionName

    fun getParticipants(): ArrayList<ParticipantDto>? = participants

    fun getTitle(): String? = title

    fun getAwayTeam(): HomeAwayDto? = awayTeam

    fun getSecondsRemaining(): Int? = secondsRemaining

    /**
     * Returns the constructor's Registrable instance itself, so callers share one clock object
     * with whoever built this data.
     */
    fun getClock(): Registrable = selfRunningClock

    fun getScoreText(): String? = scoreText

    fun getPeriodCount(): Int? = clockTime

    fun isShowClock(): Boolean = showClock
}
