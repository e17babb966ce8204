/*
 * Builds a message-page query for a channel, and only the constructor properties are sent, under
 * their @SerializedName keys. The four extra properties below have no backing field, so they only
 * read or write those constructor properties and add no keys of their own. Setting tags, for
 * example, changes what goes out under "tags".
 */
package com.syvavia.ekosdk.internal.api.socket.request

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.socket.model.SocketRequest
import com.syvavia.ekosdk.internal.api.socket.ChatSocketNames
import com.google.gson.annotations.SerializedName

/**
 * Lists a channel's messages, a page at a time; the reply is {messages, users, files, paging}.
 */
data class MessageQueryRequest(
    @SerializedName("channelId") var channelId: String? = null,
    @SerializedName("isDeleted") var isDeleted: Boolean? = null,
    @SerializedName("parentId") var parentId: String? = null,
    @SerializedName("filterByParentId") var isFilterByParentId: Boolean = false,
    @SerializedName("tags") var includingTags: AmityTags? = null,
    @SerializedName("excludeTags") var excludingTags: AmityTags? = null,
    @SerializedName("options") var options: MessageQueryOptions? = null
) : SocketRequest {

    var deleted: Boolean?
        @JvmName("getDeletedValue")
        get() = isDeleted
        @JvmName("setDeletedValue")
        set(value) {
            isDeleted = value
        }

    /**
     * The same renaming applies here, since isFilterByParentId's setter already compiles to
     * setFilterByParentId.
     */
    var filterByParentId: Boolean
        @JvmName("getFilterByParentIdValue")
        get() = isFilterByParentId
        @JvmName("setFilterByParentIdValue")
        set(value) {
            isFilterByParentId = value
        }

    var tags: AmityTags?
        get() = includingTags
        set(value) {
            includingTags = value
        }

    var excludeTags: AmityTags?
        get() = excludingTags
        set(value) {
            excludingTags = value
        }

    override fun method(): String = ChatSocketNames.MESSAGE_QUERY

    /**
     * Paging of the query: a first page by limit (and skip or offset), later pages by the token
     * the previous reply gave.
     */
    data class MessageQueryOptions(
        @SerializedName("limit") var limit: Int? = null,
        @SerializedName("skip") var skip: Int? = null,
        @SerializedName("type") var type: String? = null,
        @SerializedName("token") var token: String? = null,
        @SerializedName("pageToken") var pageToken: Int? = null,
        @SerializedName("syncToken") var syncToken: String? = null,
        @SerializedName("offset") var offset: Int? = null
    )
}
