/*
 * Gson-mapped mission history entry holding a name, an opt-in time, a numeric status and a mission
 * id.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName

data class MissionHistoryDto(
    @SerializedName("n")
    val name: String,

    @SerializedName("oa")
    val optinDate: Long,

    @SerializedName("os")
    val status: Int,

    @SerializedName("i")
    val missionId: Int
)
