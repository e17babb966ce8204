/*
 * One user's follower, following and pending counts, stored under userId, which getId returns as
 * the row id.
 */
package com.syvavia.ekosdk.internal.data.model

import com.syvavia.ekosdk.EkoObject

/**
 * A user's follow counts (table follow_count).
 */
class EkoFollowCountEntity : EkoObject() {
    var userId: String = ""
    var followerCount: Int? = null
    var followingCount: Int? = null
    var pendingCount: Int? = null

    override fun getId(): String = userId
}
