package com.syvavia.ekosdk.internal.data.model

import co.elvivik.rxremotemediator.PageToken
import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatusFilter

/**
 * Page token of a followings page: keyed by the same map (userId, filter) the mediator uses, with the
 * follow ids of the page as its primary keys.
 */
class EkoFollowingQueryToken(
    val userId: String,
    val filter: AmityFollowStatusFilter,
    next: String?,
    previous: String?,
    ids: List<String>
) : PageToken(mapOf("userId" to userId, "filter" to filter), ids, next, previous)
