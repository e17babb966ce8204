package com.syvavia.ekosdk.internal.data.model

import com.syvavia.ekosdk.EkoObject

/**
 * One follow relation from sourceUserId to targetUserId with its status (table follow).
 */
class EkoUserFollowStatusEntity : EkoObject() {
    private var followId: String = ""
    var sourceUserId: String = ""
    var targetUserId: String = ""
    var status: String = ""

    override fun getId(): String = followId

    fun setId(id: String) {
        followId = id
    }
}
