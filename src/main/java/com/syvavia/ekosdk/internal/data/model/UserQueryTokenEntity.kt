package com.syvavia.ekosdk.internal.data.model

/**
 * A paging token of a user search (table user_query_token).
 */
class UserQueryTokenEntity : EkoQueryToken() {
    var keyword: String = ""
    var sortBy: String = ""
}
