/*
 * Gson model holding a token string, with a missing or null value read back as empty.
 */
package gr.valdelor.sportsbook.models

import com.google.gson.annotations.SerializedName

data class AmityTokenDto(@SerializedName("token") private val _token: String? = "") {

    val token: String
        get() = _token ?: ""

}
