/*
 * Turns a JSON action string with short keys into an action type plus optional metadata: a casino
 * game, an offer, a sportsbook event and a redirect URL. deserialize is the entry point. The outer
 * getters reach into the nested metadata, so callers never handle it directly. When data is
 * missing, they return null for the objects and defaults for the type and URL.
 */
package common.models

import casino.models.GameDto
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import common.helpers.AppUtils

data class WebViewDeepLinkActionDto(
    @SerializedName("at")
    private val _actionType: Int? = -1,

    @SerializedName("mt")
    private val _metadata: GameWheelMetadataDto? = null
) {
    /**
     * A missing or null "at" reads as -1.
     */
    val actionType get() = _actionType ?: -1
    val casinoGame get() = _metadata?.casinoGame
    val offer get() = _metadata?.offer
    /**
     * Empty string when either the metadata or its "rUrl" is absent.
     */
    val redirectUrl get() = _metadata?.redirectUrl ?: ""
    val sportsbookEvent get() = _metadata?.sportsbookEvent

    companion object {
        /**
         * Returns null for null or empty input, and for malformed JSON after logging the parse
         * error.
         */
        fun deserialize(jsonString: String?): WebViewDeepLinkActionDto? {
            if (jsonString.isNullOrEmpty()) return null

            var actionDto: WebViewDeepLinkActionDto? = null

            try {
                actionDto = Gson().fromJson(jsonString, WebViewDeepLinkActionDto::class.java)
            } catch (e: JsonParseException) {
                AppUtils.logEvent("Error", "Game Wheel cta input could not be parsed: $e")
            }

            return actionDto
        }
    }

    data class GameWheelMetadataDto(
        @SerializedName("cg")
        private val _casinoGame: GameDto? = null,

        @SerializedName("o")
        private val _offer: OfferDto? = null,

        @SerializedName("se")
        private val _sportsbookEvent: SportsbookEventDto? = null,

        @SerializedName("rUrl")
        private val _redirectUrl: String? = ""
    ) {
        val casinoGame get() = _casinoGame
        val offer get() = _offer
        val redirectUrl get() = _redirectUrl ?: ""
        val sportsbookEvent get() = _sportsbookEvent
    }

    data class SportsbookEventDto(
        @SerializedName("eid")
        private val _eventId: String? = ""
    ) {
        val eventId get() = _eventId
    }

    data class OfferDto(
        @SerializedName("id")
        private val _offerId: String? = "",

        @SerializedName("sid")
        private val _sectionId: Int? = -1
    ) {
        val offerId get() = _offerId
        val sectionId get() = _sectionId
    }
}
