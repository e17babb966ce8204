/*
 * Collects optional community changes through chained setters and turns them into an
 * AmityCommunityUpdate for the community id given to the Builder. Each setter overwrites one field
 * and returns the same Builder, so the last call for a field wins. build copies the current values
 * into a new update and can be called more than once.
 */
package com.elvivik.socialcloud.sdk.social.community

import com.elvivik.socialcloud.sdk.core.file.AmityImage
import com.google.gson.JsonObject

class AmityCommunityWithCommunityIdByAdminUpdate internal constructor() {

    /**
     * Only communityId is required, and every other field stays null until its setter runs.
     */
    class Builder(private val communityId: String) {

        private var displayName: String? = null
        private var description: String? = null
        private var isPublic: Boolean? = null
        private var categoryIds: List<String>? = null
        private var metadata: JsonObject? = null
        /**
         * Holds only the file id taken from the AmityImage, not the image itself.
         */
        private var avatarFileId: String? = null
        private var needApprovalOnPostCreation: Boolean? = null
        
        fun displayName(displayName: String): Builder =
            apply { this.displayName = displayName }

        fun description(description: String): Builder =
            apply { this.description = description }

        fun isPublic(isPublic: Boolean): Builder =
            apply { this.isPublic = isPublic }

        fun categoryIds(categoryIds: List<String>): Builder =
            apply { this.categoryIds = categoryIds }

        fun metadata(metadata: JsonObject): Builder =
            apply { this.metadata = metadata }

        /**
         * This method sets avatar image.
         * @param avatar: Social avatar image
         *
         * @return Builder
         * @startcode
         *  val avtar = AmityImage(URI path | ByteArray)
         *  AmityCommunityWithCommunityIdByAdminUpdate.Builder(communityId)
         *           .avatar(avtar)
         *           .build()
         * @endcode
         *
         */
        fun avatar(avatar: AmityImage): Builder =
            apply { this.avatarFileId = avatar.getFileId() }

        /**
         * Stores the post review flag under needApprovalOnPostCreation, the name the update
         * carries.
         */
        fun isPostReviewEnabled(isPostReviewEnabled: Boolean): Builder =
            apply { this.needApprovalOnPostCreation = isPostReviewEnabled }

        /**
         * Fields that were never set are passed as null, so a builder with no setter calls yields
         * an update carrying only the community id.
         */
        fun build(): AmityCommunityUpdate = AmityCommunityUpdate(
            communityId,
            displayName,
            description,
            isPublic,
            categoryIds,
            metadata,
            avatarFileId,
            needApprovalOnPostCreation
        )
    }
}
