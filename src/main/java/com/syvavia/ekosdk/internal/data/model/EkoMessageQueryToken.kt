package com.syvavia.ekosdk.internal.data.model

import com.elvivik.socialcloud.sdk.core.AmityTags

/**
 * A paging token of a channel's message query (table message_query_token), keyed by the query's
 * filters; next and previous come from the reply's paging object.
 */
class EkoMessageQueryToken : EkoQueryToken() {
    var channelId: String = ""
    var parentId: String = ""
    var includingTags: AmityTags = AmityTags()
    var excludingTags: AmityTags = AmityTags()
    var includingIsDeleted: Boolean = false
    var isDeleted: Boolean = false
    var filterByParentId: Boolean = false
}
