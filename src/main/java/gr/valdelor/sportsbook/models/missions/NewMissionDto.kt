/*
 * Maps a mission's JSON, read by Gson through short serialized keys, onto a Kotlin object and
 * derives the models the mission details views use. The rules, notes and bets models are rebuilt
 * from the nested rules and progress objects on every read. The two private epoch-millisecond
 * timestamps are exposed only as Date values.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName
import gr.valdelor.sportsbook.models.MissionDetailsBetsModel
import gr.valdelor.sportsbook.models.MissionDetailsNotesModel
import gr.valdelor.sportsbook.models.MissionDetailsRulesModel
import java.util.Calendar
import java.util.Date

data class NewMissionDto(
    @SerializedName("st") val sportId: String? = "",
    @SerializedName("n") val name: String? = "",
    @SerializedName("iv") val isVip: Boolean? = false,
    @SerializedName("i") val id: Int? = 0,
    @SerializedName("r") val rewards: List<RewardDto>? = listOf(),
    @SerializedName("ns") val nextStep: NewNextStep? = null,
    @SerializedName("prg") val progress: MissionProgressDto? = null,
    @SerializedName("of") private val optinFrom: Long?,
    @SerializedName("at") private val activeTo: Long?,
    @SerializedName("ad") val rules: MissionRulesAndNotesDto? = null,
    @SerializedName("ops") val optinStatus: OptinStatusDto? = null,
    @SerializedName("u") val articleUrl: String? = "",
    @SerializedName("iu") val imageUrl: String? = ""
) {

    /**
     * A new model is built on each access, so a null rules object yields a model holding null
     * HTML.
     */
    val rulesModel : MissionDetailsRulesModel
        get() = MissionDetailsRulesModel(rules?.rulesHtml)

    val notes : MissionDetailsNotesModel
        get() = MissionDetailsNotesModel(rules?.notesHtml)

    val bets : MissionDetailsBetsModel
        get() = MissionDetailsBetsModel(progress?.missionProgressBets)

    /**
     * Converts optinFrom from milliseconds to a Date. When it is null, the current time at the
     * moment of reading is used, so two reads can give different values.
     */
    val startingDate : Date
        get() {
            val startingDate = Calendar.getInstance()
            startingDate.timeInMillis = optinFrom ?: Date().time
            return startingDate.time
        }

    /**
     * Works like startingDate but uses activeTo, again falling back to the time of the read when
     * it is null.
     */
    val endingDate : Date
        get() {
            val endingDate = Calendar.getInstance()
            endingDate.timeInMillis = activeTo ?: Date().time
            return endingDate.time
        }
}
