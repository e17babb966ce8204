package com.syvavia.ekosdk.internal.data.model

import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelFilter
import com.elvivik.socialcloud.sdk.core.AmityTags

/**
 * A paging token of a channel query (table channel_query_token), keyed by its types, filter and
 * tags.
 */
class EkoChannelQueryToken : EkoQueryToken() {
    @JvmField
    var types: List<AmityChannel.Type> = emptyList()

    @JvmField
    var filter: AmityChannelFilter = AmityChannelFilter.ALL

    @JvmField
    var includingTags: AmityTags = AmityTags()

    @JvmField
    var excludingTags: AmityTags = AmityTags()
}
