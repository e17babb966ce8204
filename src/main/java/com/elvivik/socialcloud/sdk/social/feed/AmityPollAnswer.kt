package com.elvivik.socialcloud.sdk.social.feed

import com.google.gson.annotations.SerializedName

/**
 * One answer of a poll as the server sends it: id, data type, data, vote count and whether the
 * user voted for it.
 */
data class AmityPollAnswer(
    @SerializedName("id") val id: String = "",
    @SerializedName("dataType") val dataType: String = "",
    @SerializedName("data") val data: String = "",
    @SerializedName("voteCount") val voteCount: Int = 0,
    @SerializedName("isVotedByUser") val isVotedByUser: Boolean = false
) {

    /**
     * An answer to create.
     */
    sealed class Data(val apiKey: String) {
        class TEXT(val data: String) : Data("text")
    }
}
