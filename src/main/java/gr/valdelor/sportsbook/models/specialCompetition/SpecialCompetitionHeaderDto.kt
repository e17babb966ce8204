/*
 * Gson-mapped special-competition header with a title, a subtitle, two images and an information
 * list. Every getter returns non-null: missing strings become empty, a missing list becomes empty,
 * and a missing image becomes an all-null image object whose own getters then give empty strings.
 */
package gr.valdelor.sportsbook.models.specialCompetition

import com.google.gson.annotations.SerializedName

data class SpecialCompetitionHeaderDto(
        @SerializedName("title")
        private val _title: String?,

        @SerializedName("subTitle")
        private val _subtitle: String?,

        @SerializedName("primaryImage")
        private val _primaryImage: SpecialCompetitionImageDto?,

        @SerializedName("secondaryImage")
        private val _secondaryImage: SpecialCompetitionImageDto?,

        @SerializedName("information")
        private val _information: List<SpecialCompetitionInformationDto>?
) {
    fun getTitle(): String {
        return _title ?: ""
    }

    fun getSubtitle(): String {
        return _subtitle ?: ""
    }

    /**
     * When the field is absent, each call builds a new placeholder, so repeated calls do not
     * return the same instance.
     */
    fun getPrimaryImage(): SpecialCompetitionImageDto {
        return _primaryImage ?: SpecialCompetitionImageDto(null, null, null)
    }

    fun getSecondaryImage(): SpecialCompetitionImageDto {
        return _secondaryImage ?: SpecialCompetitionImageDto(null, null, null)
    }

    fun getInformation(): List<SpecialCompetitionInformationDto> {
        return _information ?: listOf()
    }
}
