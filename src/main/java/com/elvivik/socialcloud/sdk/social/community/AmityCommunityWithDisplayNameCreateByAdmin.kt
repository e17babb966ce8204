package com.elvivik.socialcloud.sdk.social.community

import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.google.gson.JsonObject

/**
 * Has no members of its own and cannot be created outside the module. It only groups the Builder
 * used to create a community.
 */
class AmityCommunityWithDisplayNameCreateByAdmin internal constructor() {

    /**
     * displayName is the only required value. It is fixed when the Builder is made and cannot be
     * changed later.
     */
    class Builder(private val displayName: String) {

        /**
         * Stays null unless description() is called.
         */
        private var description: String? = null
        /**
         * Unlike the update builder, this defaults to false rather than null. A community built
         * without isPublic() is therefore passed to AmityCommunityCreator as not public.
         */
        private var isPublic: Boolean? = false
        /**
         * Stored as the given list reference. Calling categoryIds() again replaces it and does not
         * merge.
         */
        private var categoryIds: List<String>? = null
        /**
         * Stays null unless metadata() is called. The JsonObject is kept by reference.
         */
        private var metadata: JsonObject? = null
        /**
         * Stored as the given list reference. Calling userIds() again replaces the earlier list.
         */
        private var userIds: List<String>? = null
        /**
         * Holds only the file id, read from the AmityImage when avatar() is called.
         */
        private var avatarFileId: String? = null
        /**
         * Filled by isPostReviewEnabled(). It stays null when that setter is never called.
         */
        private var needApprovalOnPostCreation: Boolean? = null

        /**
         * This name is used to set the description of the community.
         * @param description: Community description
         *
         * @return Builder
         * @startcode
         *  AmityCommunityWithDisplayNameCreateByAdmin.Builder(displayName)
         *           .description(description)
         *           .build()
         * @endcode
         *
         */
        fun description(description: String): Builder =
            apply { this.description = description }

        /**
         * This method sets community is private or public.
         * @param isPublic: Boolean
         *
         * @return Builder
         * @startcode
         *  AmityCommunityWithDisplayNameCreateByAdmin.Builder(displayName)
         *           .isPublic(isPublic)
         *           .build()
         * @endcode
         *
         */
        fun isPublic(isPublic: Boolean): Builder =
            apply { this.isPublic = isPublic }

        /**
         * This method is used to add category ids.
         * @param categoryIds: List of category ids
         *
         * @return Builder
         * @startcode
         *  AmityCommunityWithDisplayNameCreateByAdmin.Builder(displayName)
         *           .categoryIds(categoriIds)
         *           .build()
         * @endcode
         *
         */
        fun categoryIds(categoryIds: List<String>): Builder =
            apply { this.categoryIds = categoryIds }

        /**
         * This method is used to add metadata of community.
         * @param metadata: JsonObject of metadata
         *
         * @return Builder
         * @startcode
         *  AmityCommunityWithDisplayNameCreateByAdmin.Builder(displayName)
         *           .metadata(metadata)
         *           .build()
         * @endcode
         *
         */
        fun metadata(metadata: JsonObject): Builder =
            apply { this.metadata = metadata }

        /**
         * This method is used to list of user ids to add in community.
         * @param userIds: List of user ids
         *
         * @return Builder
         * @startcode
         *  AmityCommunityWithDisplayNameCreateByAdmin.Builder(displayName)
         *           .userIds(userIds)
         *           .build()
         * @endcode
         *
         */
        fun userIds(userIds: List<String>): Builder =
            apply { this.userIds = userIds }

        /**
         * This method sets avatar image.
         * @param avatar: Social avatar image
         *
         * @return Builder
         * @startcode
         *  val avtar = AmityImage(URI path | ByteArray)
         *  AmityCommunityWithDisplayNameCreateByAdmin.Builder(displayName)
         *           .avatar(avtar)
         *           .build()
         * @endcode
         *
         */
        fun avatar(avatar: AmityImage): Builder =
            apply { this.avatarFileId = avatar.getFileId() }

        /**
         * This method sets if the community post creation requires approval
         * @param isPostReviewEnabled
         *
         * @return Builder
         * @startcode
         *  AmityCommunityWithDisplayNameCreateByAdmin.Builder(displayName)
         *           .isPostReviewEnabled(isPostReviewEnabled)
         *           .build()
         * @endcode
         *
         */
        fun isPostReviewEnabled(isPostReviewEnabled: Boolean): Builder =
            apply { this.needApprovalOnPostCreation = isPostReviewEnabled }

        /**
         * Build AmityCommunityCreator object to create a community.
         * @return AmityCommunityCreator object
         * @see AmityCommunityCreator
         *
         */
        fun build(): AmityCommunityCreator = AmityCommunityCreator(
            displayName,
            description,
            isPublic,
            categoryIds,
            metadata,
            userIds,
            avatarFileId,
            needApprovalOnPostCreation,
        )
    }
}
