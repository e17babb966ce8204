/*
 * Checks the display name, then hands creation of a community with admin-level options to a new
 * community repository, returning that repository's Single unchanged.
 */
package com.syvavia.ekosdk.internal.usecase.community

import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.ekosdk.internal.repository.community.CommunityRepository
import com.syvavia.ekosdk.internal.util.EkoPreconditions
import com.google.gson.JsonObject

import io.reactivex.Single

class CreateCommunityByAdminUseCase {
    fun execute(
            displayName: String,
            description: String?,
            isOfficial: Boolean?,
            isPublic: Boolean?,
            onlyAdminCanPost: Boolean?,
            categoryIds: List<String>?,
            metadata: JsonObject?,
            userIds: List<String>?,
            avatarFileId: String?
    ): Single<AmityCommunity> {
        // The check runs synchronously inside execute, before any repository or stream is created;
        // every other argument, including nulls, is passed on untouched.
        EkoPreconditions.checkValidParameter(displayName, "displayName")
        return CommunityRepository().createCommunityByAdmin(displayName, description, isOfficial, isPublic, onlyAdminCanPost, categoryIds, metadata, userIds, avatarFileId)
    }
}
