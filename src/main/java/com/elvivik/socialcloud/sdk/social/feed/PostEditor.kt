package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.PostSingleConverter
import com.syvavia.ekosdk.internal.api.socket.request.PostUpdateRequest
import com.google.gson.JsonObject

import io.reactivex.Completable

/**
 * Base class for editing a post.
 */
abstract class PostEditor(
    private val postId: String,
    private val metadata: JsonObject?,
    private val mentionees: List<AmityMentioneeTarget>?
) {

    /**
     * Data of the editable post part.
     */
    internal abstract fun getData(): JsonObject

    /**
     * Apply post edit.
     * @return a completable of the edit process.
     */
    fun apply(): Completable {
        // data is read when apply() runs, so it reflects the subclass state at that moment.
        // ignoreElement drops the updated post, so callers learn only success or error.
        return EkoSocket.call(
            Call.create(
                PostUpdateRequest(postId, getData(), metadata, mentionees),
                PostSingleConverter()
            )
        ).ignoreElement()
    }
}
