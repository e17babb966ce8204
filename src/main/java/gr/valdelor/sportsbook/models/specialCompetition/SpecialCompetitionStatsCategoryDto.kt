/*
 * One statistics row: a title, its values as strings and a percentage flag, defaulting to an empty
 * string, an empty list and false.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName

data class SpecialCompetitionStatsCategoryDto(
    @SerializedName("title") private val _title: String?,

    @SerializedName("values") private val _values: List<String>?,

    @SerializedName("isPercentage") private val _isPercentage: Boolean?,
) {
    val title
        get() = _title ?: ""

    val values
        get() = _values ?: emptyList()

    val isPercentage
        get() = _isPercentage ?: false
}
