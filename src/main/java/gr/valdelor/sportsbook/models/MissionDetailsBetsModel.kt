/*
 * Wraps a mission's bet rows; the list itself may be null.
 */
package gr.valdelor.sportsbook.models

import gr.valdelor.sportsbook.models.missions.MissionBetRowDto

data class MissionDetailsBetsModel(val betList: List<MissionBetRowDto>?)
