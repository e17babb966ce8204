/*
 * Describes a v3/comment.query socket call: the top-level filters are read-only and default to
 * null, while after, before, limit, skip, type and token sit in a nested options object.
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.socket.model.SocketRequest

data class CommentQueryRequest(
    val referenceId: String? = null,
    val referenceType: String? = null,
    val filterByParentId: Boolean? = null,
    val parentId: String? = null,
    val isDeleted: Boolean? = null,
    val sortBy: String? = null,
    val options: CommentQueryRequestOptions = CommentQueryRequestOptions(),
) : SocketRequest {
    override fun method(): String {
        return "v3/comment.query"
    }

    /**
     * Each request gets its own default instance, and every field here is a var that defaults to
     * null.
     */
    data class CommentQueryRequestOptions(
        var after: Int? = null,
        var before: Int? = null,
        var limit: Int? = null,
        var skip: Int? = null,
        var type: String? = null,
        var token: String? = null,
    )
}
