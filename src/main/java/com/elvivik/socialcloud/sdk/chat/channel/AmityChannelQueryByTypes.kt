package com.elvivik.socialcloud.sdk.chat.channel

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.google.common.collect.FluentIterable
import com.google.common.collect.Sets

/**
 * [AmityChannelQueryByTypes] allows user to search channels by selecting channel type.
 *
 */
class AmityChannelQueryByTypes private constructor(
    isDeleted: Boolean?,
    types: Set<AmityChannel.Type>,
    filter: AmityChannelFilter,
    includingTags: AmityTags,
    excludingTags: AmityTags,
    sortBy: AmityChannelSortOption

) : AmityChannelQuery(isDeleted, types, filter, includingTags, excludingTags, sortBy) {

    /**
     * [Builder] to build channel search query.
     *
     */
    class Builder {

        /**
         * Stays null unless includeDeleted(false) is called; null and false are passed on as
         * different values.
         */
        private var isDeleted: Boolean? = null

        /**
         * Starts empty; a query built without calling types() carries an empty set, the same as
         * all().
         */
        private var types: Set<AmityChannel.Type> = Sets.newHashSet()
        private var filter = AmityChannelFilter.ALL
        private var includingTags = AmityTags()
        private var excludingTags = AmityTags()
        /**
         * No setter changes this, so every query from this builder uses LAST_ACTIVITY.
         */
        private var sortBy = AmityChannelSortOption.LAST_ACTIVITY

        /**
         * Sets query to include deleted channels.
         *
         * @param includeDeleted `true` to include deleted channel, `false` otherwise.
         * @return the query builder with the include deleted channel option.
         */
        fun includeDeleted(includeDeleted: Boolean): Builder {
            // Only false is written; passing true leaves the current value in place, so a fresh
            // builder keeps null.
            if (!includeDeleted) {
                this.isDeleted = false
            }
            return this
        }

        /**
         * Sets the channel types for this channel query, limiting the search to the type provided.
         *
         * @param types the channel types that can be included in the found channels.
         * @return the query builder with the channel type option.
         */
        fun types(types: List<AmityChannel.Type>): Builder {
            // Building a set collapses duplicates, for example [LIVE, LIVE, COMMUNITY] becomes
            // {LIVE, COMMUNITY}. The result replaces any earlier types rather than adding to them.
            this.types = FluentIterable.from<AmityChannel.Type>(types).toSet()
            return this
        }

        /**
         * Specify tags that must be included when performing a channel search.
         *
         * @param includingTags an [AmityTags] regarding to the includingTags option.
         * @return the query builder with the including tag option.
         */
        fun includingTags(includingTags: AmityTags): Builder {
            // Replaces any earlier value; the tags object is stored as given.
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
         * @param filter the channel filter that defines the option for filtering the channel
         * @return the filter option for this channel query builder.
         */
        fun filter(filter: AmityChannelFilter): Builder {
            this.filter = filter
            return this
        }

        /**
         * Builds a new [AmityChannelQueryByTypes] object
         */
        fun build(): AmityChannelQueryByTypes {
            // Options never set reach the query as their defaults: isDeleted null, empty types,
            // filter ALL, empty tags and LAST_ACTIVITY order.
            return AmityChannelQueryByTypes(
                isDeleted, types, filter, includingTags, excludingTags, sortBy
            )
        }
    }
}
