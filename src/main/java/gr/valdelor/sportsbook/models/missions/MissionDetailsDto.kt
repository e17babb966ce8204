/*
 * Wraps a mission response. missionModel is parsed again on each read, and a null mission gives an
 * empty MissionModel.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName

data class MissionDetailsDto(@SerializedName("m") val mission: NewMissionDto?) {
    val missionModel: MissionModel
        get() = if (mission != null) {
            MissionModel.parseMissionDto(mission)
        } else {
            MissionModel()
        }
}
