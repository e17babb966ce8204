package com.syvavia.ekosdk.internal.data.model

/**
 * A paging token of the global feed (table global_feed_query_token); its only key is deleted
 * (always false).
 */
class GlobalFeedQueryTokenEntity : EkoQueryToken() {
    var deleted: Boolean = false
}
