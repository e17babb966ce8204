/*
 * Holds the settings for a new community. On create(), it passes them to CreateCommunityUseCase,
 * whose Single yields the created community. Only displayName is required; every other setting may
 * be null.
 */
package com.elvivik.socialcloud.sdk.social.community

import com.google.gson.JsonObject
import com.syvavia.ekosdk.internal.usecase.community.CreateCommunityUseCase
import io.reactivex.Single

/**
 * A built community creation: create() asks the server to create the community and returns it as
 * stored.
 */
class AmityCommunityCreator internal constructor(
        private val displayName: String,
        private val description: String?,
        private val isPublic: Boolean?,
        private val categoryIds: List<String>?,
        private val metadata: JsonObject?,
        private val userIds: List<String>?,
        private val avatarFileId: String?,
        private val needApprovalOnPostCreation: Boolean?
) {

    fun create(): Single<AmityCommunity> {
        // Here categoryIds comes before isPublic, unlike in the constructor, so keep this order
        // when editing the call.
        return CreateCommunityUseCase().execute(
                displayName,
                description,
                categoryIds,
                isPublic,
                metadata,
                userIds,
                avatarFileId,
                needApprovalOnPostCreation
        )
    }
}
