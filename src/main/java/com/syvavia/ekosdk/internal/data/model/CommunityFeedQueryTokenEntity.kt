/*
 * Community feed query token whose filters are all stored as plain strings.
 */
package com.syvavia.ekosdk.internal.data.model

class CommunityFeedQueryTokenEntity(
    var communityId: String = "",
    var sortBy: String = "",
    var feedType: String = "",
    var isDeleted: String = "",
    var postTypes: String = ""
) : EkoQueryToken()
