package com.syvavia.ekosdk.internal.api.dto

/**
 * Reply of a follower/following list query: the follow rows, their users and files, and the
 * paging cursors.
 */
internal class EkoFollowQueryDto(
    var follows: MutableList<EkoFollowDto>? = null,
    var users: MutableList<EkoUserDto>? = null,
    var files: MutableList<EkoFileDto>? = null,
    var paging: Paging? = null
) {
    class Paging(var next: String? = null, var previous: String? = null)
}
