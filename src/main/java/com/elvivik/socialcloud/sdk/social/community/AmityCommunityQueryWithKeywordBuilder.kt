/*
 * A fluent builder that collects optional community query criteria and turns them into an
 * AmityCommunityQuery. An unset keyword or categoryId passes through NullDefaults.stringOrEmpty.
 * Filter defaults to ALL and sort order to DISPLAY_NAME.
 */
package com.elvivik.socialcloud.sdk.social.community

import com.syvavia.core.utils.NullDefaults

class AmityCommunityQueryWithKeywordBuilder {

    class Builder {

        private var keyword: String? = null
        private var categoryId: String? = null
        private var filter = AmityCommunityFilter.ALL
        private var sortBy = AmityCommunitySortOption.DISPLAY_NAME
        /**
         * Null means no deletion criterion is set. The only value the builder can assign here is
         * false.
         */
        private var isDeleted: Boolean? = null

        fun withKeyword(keyword: String): Builder {
            this.keyword = keyword
            return this
        }

        fun categoryId(categoryId: String): Builder {
            this.categoryId = categoryId
            return this
        }

        fun filter(filter: AmityCommunityFilter): Builder {
            this.filter = filter
            return this
        }

        fun sortBy(sortBy: AmityCommunitySortOption): Builder {
            this.sortBy = sortBy
            return this
        }

        fun includeDeleted(includeDeleted: Boolean): Builder {
            // Only a false argument has an effect, setting isDeleted to false. A true argument
            // leaves the field as it was, so a later true call does not undo an earlier false.
            if (!includeDeleted) isDeleted = false
            return this
        }

        fun build(): AmityCommunityQuery {
            return AmityCommunityQuery(
                    keyword = NullDefaults.stringOrEmpty(keyword),
                    categoryId = NullDefaults.stringOrEmpty(categoryId),
                    filter = filter,
                    sortBy = sortBy,
                    isDeleted = isDeleted
            )
        }
    }

}
