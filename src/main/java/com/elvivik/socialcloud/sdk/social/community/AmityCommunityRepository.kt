package com.elvivik.socialcloud.sdk.social.community

import androidx.paging.PagedList

import com.syvavia.ekosdk.internal.usecase.community.DeleteCommunityUseCase
import com.syvavia.ekosdk.internal.usecase.community.GetCommunityUseCase
import com.syvavia.ekosdk.internal.usecase.community.JoinCommunityUseCase
import com.syvavia.ekosdk.internal.usecase.community.LeaveCommunityUseCase
import com.syvavia.ekosdk.internal.usecase.community.RecommendedCommunityQueryUseCase
import com.syvavia.ekosdk.internal.usecase.community.TrendingCommunityQueryUseCase

import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Entry point for community operations; every method returns a new use case result, builder or
 * helper, so this class keeps no state.
 */
class AmityCommunityRepository {

    /**
     * Creates a community with a specified display name.
     *
     * @return A builder for creating a community.
     */
    fun createCommunity(displayName: String): AmityCommunityWithDisplayNameCreateByAdmin.Builder {
        // Only the display name is fixed here; other fields go on the returned builder.
        return AmityCommunityWithDisplayNameCreateByAdmin.Builder(displayName)
    }

    /**
     * Deletes a community specified by the provided community ID.
     *
     * @param communityId The ID of the community to delete.
     * @return A completable that completes upon successful deletion.
     */
    fun deleteCommunity(communityId: String): Completable = DeleteCommunityUseCase().execute(communityId)

    /**
     * Retrieves a community object by its ID.
     *
     * @param communityId The ID of the community.
     * @return A signal that emits the retrieved community object.
     */
    fun getCommunity(communityId: String): Flowable<AmityCommunity> = GetCommunityUseCase().execute(communityId)

    /**
     * Provides a builder for querying communities.
     *
     * @return A query builder for retrieving communities.
     */
    fun getCommunities(): AmityCommunityQueryWithKeywordBuilder.Builder {
        // The builder starts with ALL, DISPLAY_NAME and no keyword or category.
        return AmityCommunityQueryWithKeywordBuilder.Builder()
    }

    /**
     * Retrieves a paged list of recommended communities.
     *
     * @return A signal that emits a paged list of recommended [AmityCommunity].
     */
    fun getRecommendedCommunities(): Flowable<PagedList<AmityCommunity>> = RecommendedCommunityQueryUseCase().execute()

    /**
     * Provides a builder for querying community categories.
     *
     * @return A category query builder.
     */
    fun getCategories(): AmityCommunityCategoryQuery.Builder {
        // Category queries take no community ID and are not scoped to one community.
        return AmityCommunityCategoryQuery.Builder()
    }

    /**
     * Retrieves a paged list of communities that are currently trending.
     *
     * @return A signal that emits a paged list of trending communities.
     */
    fun getTrendingCommunities(): Flowable<PagedList<AmityCommunity>> = TrendingCommunityQueryUseCase().execute()

    /**
     * Adds the current user as a member of a community specified by the provided community ID.
     *
     * @param communityId The ID of the community to join.
     * @return A completable that completes upon successful join operation.
     */
    fun joinCommunity(communityId: String): Completable = JoinCommunityUseCase().execute(communityId)

    /**
     * Removes the current user from the member list of a community specified by the provided community ID.
     *
     * @param communityId The ID of the community to leave.
     * @return A completable that completes upon successful leave operation.
     */
    fun leaveCommunity(communityId: String): Completable = LeaveCommunityUseCase().execute(communityId)

    /**
     * Provides a builder to update the community with the given ID.
     *
     * @param communityId The ID of the community to be updated
     * @return An instance of builder to update community
     */
    fun updateCommunity(communityId: String): AmityCommunityWithCommunityIdByAdminUpdate.Builder {
        // The ID is fixed in the builder; the fields to change are set on it.
        return AmityCommunityWithCommunityIdByAdminUpdate.Builder(communityId)
    }

    /** Given its community Id, it manages the community membership */
    fun membership(communityId: String): AmityCommunityParticipation {
        // A new helper per call that keeps only communityId, so reusing or recreating it behaves
        // the same.
        return AmityCommunityParticipation(communityId)
    }

    /** Given its community Id, it manages the community notification */
    fun notification(communityId: String): AmityCommunityNotification {
        // Like membership, the helper stores only communityId.
        return AmityCommunityNotification(communityId)
    }

    /** Given its community Id, it manages the community moderation */
    fun moderation(communityId: String): AmityCommunityModeration {
        // Moderation calls on the helper all target this communityId.
        return AmityCommunityModeration(communityId)
    }

}
