package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.google.common.collect.Sets

/**
 * A query class for Amity Channels.
 */
class AmityStandardChannelQuery private constructor(
        isDeleted: Boolean?,
        filter: AmityChannelFilter,
        includingTags: AmityTags,
        excludingTags: AmityTags,
        sortBy: AmityChannelSortOption
) : AmityChannelQuery(
        isDeleted,
        Sets.newHashSet(AmityChannel.Type.STANDARD),
        filter,
        includingTags,
        excludingTags,
        sortBy
) {
    /**
     * A builder of AmityStandardChannelQuery
     */
    class Builder {
        /**
         * Null leaves deletion status out of the query. It stays null unless includeDeleted(false)
         * is called.
         */
        private var isDeleted = null as Boolean?
        private var filter = AmityChannelFilter.ALL
        /**
         * Unlike the conversation, live and private queries, which fix the filter to MEMBER, this
         * filter starts at ALL and can be changed. Tag sets start empty, never null.
         */
        private var includingTags = AmityTags()
        private var excludingTags = AmityTags()
        /**
         * No setter changes this, so every built query sorts by LAST_ACTIVITY.
         */
        private var sortBy = AmityChannelSortOption.LAST_ACTIVITY

        /**
         * A setter to configure whether to include or exclude soft-deleted channels.
         * @param includeDeleted True to include deleted channels; False to exclude them.
         * @return The builder instance.
         */
        fun includeDeleted(includeDeleted: Boolean) = this.also {
            // Only false is stored. Passing true leaves isDeleted unchanged, so on a fresh builder
            // it remains null.
            if (!includeDeleted) {
                this.isDeleted = false
            }
        }

        /**
         * A setter to configure which channels to retrieve by the user's membership.
         * @param filter A type of the filter to perform.
         * @return The builder instance.
         */
        fun filter(filter: AmityChannelFilter) = this.also { this.filter = filter }

        /**
         * A setter to configure tags to be included channels must have at least one.
         * @param includingTags An instance of @AmityTags.
         * @return The builder instance.
         */
        fun includingTags(includingTags: AmityTags) = this.also { this.includingTags = includingTags }

        /**
         * A setter to configure tags to be excluded channels must not have any.
         * @param excludingTags An instance of @AmityTags.
         * @return The builder instance.
         */
        fun excludingTags(excludingTags: AmityTags) = this.also { this.excludingTags = excludingTags }

        /**
         * Build the channel query with the configuration made with a Builder.
         * @return The initialized channel query.
         */
        fun build() = AmityStandardChannelQuery(isDeleted, filter, includingTags, excludingTags, sortBy)
    }
}
