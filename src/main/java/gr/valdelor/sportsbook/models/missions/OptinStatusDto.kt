/*
 * Wraps the numeric opt-in status read from a mission's "os" key.
 */
package gr.valdelor.sportsbook.models.missions

import com.google.gson.annotations.SerializedName

data class OptinStatusDto(
    @SerializedName("os") val optinStatus: Int?
)
