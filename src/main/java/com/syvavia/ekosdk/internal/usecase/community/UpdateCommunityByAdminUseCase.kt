/*
 * Forwards an admin update of a community, with official, visibility and posting options, to a new
 * community repository and returns its Single of the community.
 */
package com.syvavia.ekosdk.internal.usecase.community

import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.ekosdk.internal.repository.community.CommunityRepository
import com.google.gson.JsonObject

import io.reactivex.Single

class UpdateCommunityByAdminUseCase {
    fun execute(
            communityId: String,
            displayName: String?,
            description: String?,
            isOfficial: Boolean?,
            isPublic: Boolean?,
            onlyAdminCanPost: Boolean?,
            categoryIds: List<String>?,
            metadata: JsonObject?,
            avatarFileId: String?
    ): Single<AmityCommunity> {
        // Nothing is checked here; every nullable field, including displayName, is passed on as
        // given.
        return CommunityRepository().updateCommunityByAdmin(communityId, displayName, description, isOfficial, isPublic, onlyAdminCanPost, categoryIds, metadata, avatarFileId)
    }
}
