/*
 * Forwards a regular community update, including the post-approval flag, to a new community
 * repository and returns its Single of the community.
 */
package com.syvavia.ekosdk.internal.usecase.community

import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.ekosdk.internal.repository.community.CommunityRepository
import com.google.gson.JsonObject

import io.reactivex.Single

class UpdateCommunityUseCase {
    fun execute(
            communityId: String,
            displayName: String?,
            description: String?,
            categoryIds: List<String>?,
            isPublic: Boolean?,
            metadata: JsonObject?,
            avatarFileId: String?,
            needApprovalOnPostCreation: Boolean?
    ): Single<AmityCommunity> {
        // No argument is checked, communityId included; nullable fields are passed on as given.
        return CommunityRepository().updateCommunity(communityId, displayName, description, categoryIds, isPublic, metadata, avatarFileId, needApprovalOnPostCreation)
    }
}
