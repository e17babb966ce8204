package com.syvavia.ekosdk.internal.data.model

import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatusFilter

/**
 * A paging token of a user's followers list (table follower_query_token).
 */
class FollowerQueryToken : EkoQueryToken() {
    var userId: String = ""
    var filter: AmityFollowStatusFilter = AmityFollowStatusFilter.ALL
}
