/*
 * Message and link pair whose getters turn null into an empty string.
 */
package gr.valdelor.sportsbook.models

data class LimitsMyAccountDto(
        private val message: String? = "",
        private val link: String? = ""
) {
    fun getMyAccountMessage(): String = message ?: ""
    fun getPath(): String = link ?: ""
}
