/*
 * Reads JSON keys plbe and plbu into private nullable fields, and the public getters turn null
 * into defaults.
 */
package common.models

import com.google.gson.annotations.SerializedName

data class PlayerBetsConfigDto(
        @SerializedName("plbe") private val _playerBetsEnabled: Boolean? = false,
        @SerializedName("plbu") private val _playerBetsUrl: String? = "/fantasy/sportsbook"
) {
    val playerBetsEnabled: Boolean
        get() = _playerBetsEnabled ?: false

    /**
     * A null value falls back to the same path that the constructor uses by default.
     */
    val playerBetsUrl: String
        get() = _playerBetsUrl ?: "/fantasy/sportsbook"
}
