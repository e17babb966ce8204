/*
 * Fixes the channel type to broadcast and the filter to members; deletion, tags and sort come from
 * the Builder and go to the shared AmityChannelQuery constructor.
 */
package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.google.common.collect.Sets

/**
 * A query for the broadcast channels the user is a member of.
 */
class AmityBroadcastChannelQuery private constructor(
        isDeleted: Boolean?,
        includingTags: AmityTags,
        excludingTags: AmityTags,
        sortBy: AmityChannelSortOption
) : AmityChannelQuery(
        isDeleted,
        Sets.newHashSet(AmityChannel.Type.BROADCAST),
        AmityChannelFilter.MEMBER,
        includingTags,
        excludingTags,
        sortBy
) {

    class Builder {
        /**
         * Null applies no deletion filter; only includeDeleted(false) sets it.
         */
        private var isDeleted = null as Boolean?
        private var includingTags = AmityTags()
        private var excludingTags = AmityTags()
        /**
         * The Builder has no setter for this, so built queries sort by last activity.
         */
        private var sortBy = AmityChannelSortOption.LAST_ACTIVITY

        fun includeDeleted(includeDeleted: Boolean) = this.also {
            // includeDeleted(true) leaves the value as it is, so false followed by true still
            // gives false.
            if (!includeDeleted) {
                this.isDeleted = false
            }
        }

        fun includingTags(includingTags: AmityTags) = this.also { this.includingTags = includingTags }

        fun excludingTags(excludingTags: AmityTags) = this.also { this.excludingTags = excludingTags }

        fun build() = AmityBroadcastChannelQuery(isDeleted, includingTags, excludingTags, sortBy)
    }
}
