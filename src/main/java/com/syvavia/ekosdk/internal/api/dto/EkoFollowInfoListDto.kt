/*
 * Holds a follow list response: the relations and the per-user counts, both null when absent.
 */
package com.syvavia.ekosdk.internal.api.dto

internal open class EkoFollowInfoListDto(
    var follows: MutableList<EkoFollowDto>? = null,
    var followCounts: MutableList<EkoFollowCountDto>? = null
)
