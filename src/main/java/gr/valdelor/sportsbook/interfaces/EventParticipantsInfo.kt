/*
 * Read-only event description whose id, names and participant list are all nullable, so any of
 * them may be absent.
 */
package gr.valdelor.sportsbook.interfaces

import gr.valdelor.sportsbook.models.ParticipantDto

interface EventParticipantsInfo {
    val eventId: String?
    val sportName: String?
    val competitionName: String?
    val eventName: String?
    val participants: ArrayList<ParticipantDto>?
}
