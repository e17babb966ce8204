package com.syvavia.ekosdk.internal.data.model

/**
 * A paging token of a user's feed (table user_feed_query_token).
 */
class UserFeedQueryTokenEntity : EkoQueryToken() {
    var userId: String = ""
    var sortBy: String = ""
    var postTypes: String = ""
    var deleted: String = ""
}
