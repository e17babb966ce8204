/*
 * Holds one reward as a numeric type from key "t" and prize text from key "p".
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName

data class RewardDto(
    @SerializedName("t") val type: Int,
    @SerializedName("p") val prize: String,
)
