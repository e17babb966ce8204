/*
 * Holds the mission step that follows the current one, using the same short JSON keys as the
 * mission plus the next step's name and awarded flag.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName

data class NewNextStep(
    @SerializedName("n") val name: String? = "",
    @SerializedName("st") val sportId: String? = "",
    @SerializedName("iv") val isVip: Boolean? = false,
    @SerializedName("i") val id: Int? = 0,
    @SerializedName("r") val rewards: List<RewardDto>? = listOf(),
    @SerializedName("nsn") val nextStepName: String? = null,
    @SerializedName("nsa") val nextStepAwarded: Boolean? = false
)
