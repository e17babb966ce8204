/*
 * Gson model for terms text; getters turn a null title or body into an empty string.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class TermsAndConditionsDto(
    @SerializedName("t")
    private val _title: String? = "",
    @SerializedName("b")
    private val _description: String? = "",
) {
    val title get() = _title.orEmpty()
    val description get() = _description.orEmpty()
}
