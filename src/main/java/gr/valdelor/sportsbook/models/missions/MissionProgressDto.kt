/*
 * Gson-mapped mission progress: a percentage, a target and a current value, a numeric format code,
 * and an optional list of bet rows.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName

data class MissionProgressDto(
    @SerializedName("pp")
    val percentageProgress: Float,

    @SerializedName("mt")
    val missionTarget: Float,

    @SerializedName("mp")
    val missionProgress: Float,

    @SerializedName("mf")
    val missionFormat: Int,

    @SerializedName("mpb")
    val missionProgressBets: List<MissionBetRowDto>?
)
