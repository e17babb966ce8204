/*
 * Gson-mapped container for the missions screen that builds model lists on demand from its raw
 * lists. The header falls back to a default instance. Available, in-progress and upcoming missions
 * share one mapper, and history entries get their opt-in time turned into a Date. Each getter maps
 * again on every call, and a null list yields an empty one.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName
import java.util.Calendar

data class MissionsFragmentDto(
    @SerializedName("hdt") private val _header: MissionFragmentHeaderDto?,
    @SerializedName("avm") private val availableMissions: List<NewMissionDto>?,
    @SerializedName("pam") private val inProgressMissions: List<NewMissionDto>?,
    @SerializedName("upm") private val upcomingMissions: List<NewMissionDto>?,
    @SerializedName("him") private val historyMissions: List<MissionHistoryDto>?
) {

    /**
     * Never null: when hdt is absent, a new default header is built on each access.
     */
    val header
        get() = _header ?: MissionFragmentHeaderDto()

    private fun getMissionsListFor(missionsDto: List<NewMissionDto>?): List<MissionModel> {
        if (missionsDto == null) {
            return emptyList()
        }
        val missionsListSize = missionsDto.size
        // First and last flags come from the index, so a one-item list marks that item as both
        // first and last.
        return missionsDto.mapIndexed { index, mDto ->
            MissionModel.parseMissionDto(mDto, index == 0, index == missionsListSize - 1)
        }
    }

    fun getAvailableMissions(): List<MissionModel> {
        return getMissionsListFor(availableMissions)
    }

    fun getHistoryMissions(): List<MissionHistoryModel> {
        val historyMissions = historyMissions ?: return emptyList()

        return historyMissions.map {
            val calendar: Calendar = Calendar.getInstance()
            // optinDate is read as epoch milliseconds.
            calendar.timeInMillis = it.optinDate
            val optInDate = calendar.time

            MissionHistoryModel(it.missionId, it.name, optInDate, it.status)
        }
    }

    fun getInProgressMissions(): List<MissionModel> {
        return getMissionsListFor(inProgressMissions)
    }

    fun getUpcomingMissions(): List<MissionModel> {
        return getMissionsListFor(upcomingMissions)
    }
}
