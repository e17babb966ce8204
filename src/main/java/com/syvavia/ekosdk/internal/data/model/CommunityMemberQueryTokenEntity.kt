/*
 * Community member query token keeping filters and sort option as strings.
 */
package com.syvavia.ekosdk.internal.data.model

class CommunityMemberQueryTokenEntity(
    var communityId: String = "",
    var memberships: String = "",
    var roles: String = "",
    var sortOption: String = ""
) : EkoQueryToken()
