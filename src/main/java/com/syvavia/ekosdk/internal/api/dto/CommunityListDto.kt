/*
 * Groups one community list response: the communities with their memberships, users, categories,
 * files and feeds. Each list defaults to empty, and the class is open so that a paged variant can
 * extend it.
 */
package com.syvavia.ekosdk.internal.api.dto

internal open class CommunityListDto(
    val communities: List<EkoCommunityDto> = emptyList(),
    val communityUsers: List<EkoCommunityMembershipDto> = emptyList(),
    val users: List<EkoUserDto> = emptyList(),
    val categories: List<EkoCommunityCategoryDto> = emptyList(),
    val files: List<EkoFileDto> = emptyList(),
    val feeds: List<EkoFeedDto> = emptyList()
)
