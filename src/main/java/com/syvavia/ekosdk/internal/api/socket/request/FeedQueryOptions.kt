package com.syvavia.ekosdk.internal.api.socket.request

/**
 * Paging of a feed or post query: a first page by limit, later pages by the next cursor the
 * previous reply gave (sent alone, with no limit).
 */
data class FeedQueryOptions(
    var limit: Int? = null,
    var next: String? = null
)
