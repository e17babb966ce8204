package com.syvavia.ekosdk.internal.data.model

import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatusFilter

/**
 * A paging token of a user's followings list (table following_query_token).
 */
class FollowingQueryToken : EkoQueryToken() {
    var userId: String = ""
    var filter: AmityFollowStatusFilter = AmityFollowStatusFilter.ALL
}
