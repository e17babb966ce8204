/*
 * Adds an optional paging token to the community list fields.
 */
package com.syvavia.ekosdk.internal.api.dto

import com.syvavia.ekosdk.internal.data.model.EkoCommunityQueryToken

internal data class CommunityListQueryDto(
    var paging: EkoCommunityQueryToken? = null
) : CommunityListDto()
