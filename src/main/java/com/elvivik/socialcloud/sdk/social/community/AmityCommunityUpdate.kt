/*
 * Holds the fields for one community update and, when update is called, passes them to
 * UpdateCommunityUseCase. That use case returns a Single that emits the resulting AmityCommunity.
 * The constructor is internal, and AmityCommunityWithCommunityIdByAdminUpdate.Builder creates
 * instances through it.
 */
package com.elvivik.socialcloud.sdk.social.community

import com.syvavia.ekosdk.internal.usecase.community.UpdateCommunityUseCase
import com.google.gson.JsonObject
import io.reactivex.Single

/**
 * Every field except communityId is nullable, and a null is forwarded unchanged to the use case.
 */
class AmityCommunityUpdate internal constructor(
    private val communityId: String,
    private val displayName: String?,
    private val description: String?,
    private val isPublic: Boolean?,
    private val categoryIds: List<String>?,
    private val metadata: JsonObject?,
    private val avatarFileId: String?,
    private val needApprovalOnPostCreation: Boolean?
) {

    private fun updateCommunity(): Single<AmityCommunity> {
        // A new use case is created on each call. Here categoryIds comes before isPublic, which is
        // the reverse of the constructor's order, so any reordering must keep each argument
        // matched to its execute parameter.
        return UpdateCommunityUseCase()
            .execute(
                communityId,
                displayName,
                description,
                categoryIds,
                isPublic,
                metadata,
                avatarFileId,
                needApprovalOnPostCreation,
            )
    }

    /**
     * Builds update request
     *
     * @return Single of <com.elvivik.socialcloud.sdk.social.community.AmityCommunity>
     * @startcode
     * AmitySocialClient.newCommunityRepository()
     *     .updateCommunity(COMMUNITY_ID)
     *     .displayName("New group name")
     *     .description("Group description")
     *     .isPublic(true)
     *     .metadata(jsonObject)
     *     .build()
     *     .update()
     *     .doOnSuccess{ }
     *     .doOnSubscribe()
     *     .doOnError()
     * @endcode
     *
     */
    fun update(): Single<AmityCommunity> = updateCommunity()
}
