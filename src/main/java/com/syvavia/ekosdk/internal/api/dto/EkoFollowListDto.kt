package com.syvavia.ekosdk.internal.api.dto

/**
 * Reply of a follow action (follow, accept, decline, unfollow, remove): the follow rows it changed.
 */
internal open class EkoFollowListDto(
    var follows: MutableList<EkoFollowDto>? = null
)
