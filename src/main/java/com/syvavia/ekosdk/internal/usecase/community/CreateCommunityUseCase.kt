/*
 * Checks the display name and forwards a regular community creation, including the post-approval
 * flag, to a new community repository whose Single is returned as is.
 */
package com.syvavia.ekosdk.internal.usecase.community

import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.ekosdk.internal.repository.community.CommunityRepository
import com.syvavia.ekosdk.internal.util.EkoPreconditions
import com.google.gson.JsonObject

import io.reactivex.Single

class CreateCommunityUseCase {
    fun execute(
            displayName: String,
            description: String?,
            categoryIds: List<String>?,
            isPublic: Boolean?,
            metadata: JsonObject?,
            userIds: List<String>?,
            avatarFileId: String?,
            needApprovalOnPostCreation: Boolean?
    ): Single<AmityCommunity> {
        // Only displayName is checked here; the nullable options go through unchanged, and the
        // check happens when execute is called rather than on subscription.
        EkoPreconditions.checkValidParameter(displayName, "displayName")
        return CommunityRepository().createCommunity(displayName, description, categoryIds, isPublic, metadata, userIds, avatarFileId, needApprovalOnPostCreation)
    }
}
