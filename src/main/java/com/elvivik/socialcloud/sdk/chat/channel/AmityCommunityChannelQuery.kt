package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.google.common.collect.Sets

/**
 * [AmityCommunityChannelQuery] allows user to search channels of the type **Community**.
 *
 */

class AmityCommunityChannelQuery private constructor(
    isDeleted: Boolean?,
    filter: AmityChannelFilter,
    includingTags: AmityTags,
    excludingTags: AmityTags,
    sortBy: AmityChannelSortOption,
) : AmityChannelQuery(
    isDeleted,
    Sets.newHashSet<AmityChannel.Type>(AmityChannel.Type.COMMUNITY),
    filter,
    includingTags,
    excludingTags,
    sortBy
) {

    /**
     * The type set is fixed to COMMUNITY in the constructor, so this builder has no types()
     * method.
     */
    class Builder {

        private var isDeleted: Boolean? = null
        private var filter = AmityChannelFilter.ALL
        private var includingTags = AmityTags()
        private var excludingTags = AmityTags()
        /**
         * No setter changes this, so every community query uses LAST_ACTIVITY.
         */
        private var sortBy = AmityChannelSortOption.LAST_ACTIVITY

        /**
         * Sets query to include deleted channels.
         *
         * @param includeDeleted `true` to include deleted channels, `false` otherwise.
         * @return the query builder with an include deleted channel option regarding the `includeDeleted`.
         */
        fun includeDeleted(includeDeleted: Boolean): Builder {
            // Only false is written; passing true leaves isDeleted as it was, null on a fresh
            // builder.
            if (!includeDeleted) {
                this.isDeleted = false
            }
            return this
        }

        /**
         * Specify tags that must be included when performing a channel search.
         *
         * @param includingTags an [AmityTags] regarding to the includingTags option.
         * @return the query builder with the including tag option.
         */
        fun includingTags(includingTags: AmityTags): Builder {
            this.includingTags = includingTags

            return this
        }

        /**
         * Specify tags that must be excluded when performing a channel search.
         *
         * @param excludingTags an [AmityTags] regarding to the excludingTags option.
         * @return the query builder with the excluding tag option.
         */
        fun excludingTags(excludingTags: AmityTags): Builder {
            this.excludingTags = excludingTags

            return this
        }

        /**
         * Sets the channel filter for this channel query.
         *
         * @param filter the channel filter that defines the option for filtering the channel.
         * @return the query builder instance with the specified channel filter.
         */
        fun filter(filter: AmityChannelFilter): Builder {
            this.filter = filter
            return this
        }

        /**
         * Builds a new [AmityCommunityChannelQuery] object.
         *
         * @return the Amity community channel query object built from the builder.
         */
        fun build(): AmityCommunityChannelQuery {
            // The type is not passed in; the constructor always supplies a set holding only
            // COMMUNITY.
            return AmityCommunityChannelQuery(
                isDeleted, filter, includingTags, excludingTags, sortBy
            )
        }
    }
}
