/*
 * Footer title and body text parsed from keys "ti" and "b"; each getter returns an empty string
 * when its field is null.
 */
package gr.valdelor.sportsbook.models.instantgames

import com.google.gson.annotations.SerializedName

data class VirtualsFooterDto(
    @SerializedName("ti") private val _title: String? = "",
    @SerializedName("b") private val _content: String? = ""
) {
    val title: String
        get() = _title ?: ""

    val content: String
        get() = _content ?: ""
}
