package gr.valdelor.sportsbook.models

import com.google.gson.annotations.SerializedName

data class NextHoursDto(
    @SerializedName("id")
    private val _id: Int?,
    @SerializedName("name")
    private val _name: String = ""
) {
    /**
     * A missing or null id reads as 0.
     */
    val id
        get() = _id ?: 0

    // Gson may still leave the field null despite the non-null type
    val name
        get() = _name ?: ""
}
