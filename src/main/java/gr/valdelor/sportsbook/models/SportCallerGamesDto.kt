/*
 * Holds an iframe URL and a cookie flag read from the JSON keys ifu and sc.
 */
package gr.valdelor.sportsbook.models

import com.google.gson.annotations.SerializedName

class SportCallerGamesDto(
        @SerializedName("ifu")
        private val _iframeUrl: String? = null,
        @SerializedName("sc")
        private val _sendCookies: Boolean? = false
) {

    val iframeUrl: String?
        get() {
            return _iframeUrl
        }

    /**
     * Null sc reads as false.
     */
    val sendCookies: Boolean
        get() {
            return _sendCookies ?: false
        }

}
