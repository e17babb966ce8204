/*
 * Holds special-competition statistics: a header, column titles and category rows, each read as
 * nullable from JSON and replaced by an empty default when missing.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName

data class SpecialCompetitionStatisticsDto(
    @SerializedName("header") private val _header: SpecialCompetitionHeaderDto?,

    @SerializedName("columnTitles") private val _columnTitles: List<String>?,

    @SerializedName("rows") private val _rows: List<SpecialCompetitionStatsCategoryDto>?,

    ) {
    val columnTitles
        get() = _columnTitles ?: emptyList()

    /**
     * When the header is absent, each access builds a fresh header whose fields are all null.
     */
    val header get() = _header ?: SpecialCompetitionHeaderDto(null, null, null, null, null)

    val rows get() = _rows ?: emptyList()
}
