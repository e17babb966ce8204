/*
 * Gives the SDK's community features their data: create, update, delete, join and leave are sent
 * over the socket as request objects paired with a response converter, while reads come from the
 * local user database. Create and update turn the socket result into a Single of AmityCommunity
 * through the helper's singleRequestMapper. Delete, join and leave drop the decoded value and
 * report only completion or the error. Paged lists start from a database DataSource.Factory that
 * is mapped to public models and wrapped with a boundary callback that fetches more pages, and
 * they are exposed as a Flowable of PagedList.
 */
package com.syvavia.ekosdk.internal.repository.community

import androidx.paging.DataSource
import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityFilter
import com.elvivik.socialcloud.sdk.social.community.AmityCommunitySortOption
import com.elvivik.socialcloud.sdk.social.feed.AmityFeedType
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CommunityDeleteConverter
import com.syvavia.ekosdk.internal.api.socket.call.CommunityListQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommunityCreateByAdminRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityCreateRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityDeleteByIdRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityGetByIdRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityJoinRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityLeaveRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityUpdateByAdminRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityUpdateRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.EkoCommunityBoundaryCallback
import com.syvavia.ekosdk.internal.data.boundarycallback.EkoRecommendedCommunityBoundaryCallback
import com.syvavia.ekosdk.internal.data.boundarycallback.EkoTrendingCommunityBoundaryCallback
import com.syvavia.ekosdk.internal.entity.CommunityEntity
import com.syvavia.ekosdk.internal.entity.FeedEntity
import com.syvavia.ekosdk.internal.repository.community.helper.CommunityRepositoryHelper

import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

/**
 * Extends EkoObjectRepository, whose createRxCollectionWithBoundaryCallback is used by all three
 * paged methods to turn a mapped data source factory and its boundary callback into one Flowable
 * of PagedList.
 */
internal class CommunityRepository : EkoObjectRepository() {

    /**
     * Picks one of six DAO queries from two choices: the filter and whether categoryId is empty.
     * For example, NOT_MEMBER with an empty categoryId goes to getAllByKeywordForNonMember, while
     * NOT_MEMBER with a non-empty id goes to getAllByCategoryIdForNonMember, which adds the
     * category. The keyword, sort option and deleted flag are passed unchanged to whichever query
     * is chosen.
     */
    private fun getAllCommunity(
        keyword: String?,
        categoryId: String, filter: AmityCommunityFilter,
        sortBy: AmityCommunitySortOption,
        isDeleted: Boolean?
    ): DataSource.Factory<Int, CommunityEntity> {
        val communityDao = UserDatabase.get().communityDao()
        return when (filter) {
            AmityCommunityFilter.MEMBER -> {
                // An empty categoryId selects the keyword-only query instead of filtering by
                // category.
                if (categoryId.isEmpty()) {
                    communityDao.getAllByKeywordForMember(keyword, sortBy, isDeleted)
                } else {
                    communityDao.getAllByCategoryIdForMember(keyword, categoryId, sortBy, isDeleted)
                }
            }
            AmityCommunityFilter.NOT_MEMBER -> {
                if (categoryId.isEmpty()) {
                    communityDao.getAllByKeywordForNonMember(keyword, sortBy, isDeleted)
                } else {
                    communityDao.getAllByCategoryIdForNonMember(
                        keyword,
                        categoryId,
                        sortBy,
                        isDeleted
                    )
                }
            }
            else -> {
                // Any filter other than MEMBER and NOT_MEMBER ends up here and uses the queries
                // without a member or non-member variant.
                if (categoryId.isEmpty()) {
                    communityDao.getAllByKeyword(keyword, sortBy, isDeleted)
                } else {
                    communityDao.getAllByCategoryId(keyword, categoryId, sortBy, isDeleted)
                }
            }
        }
    }

    /**
     * Nullable arguments go into the request as they are. The response is decoded by
     * CommunityListQueryConverter, and singleRequestMapper turns it into the one AmityCommunity
     * the Single emits.
     */
    fun createCommunity(
        displayName: String,
        description: String?,
        categoryIds: List<String>?,
        isPublic: Boolean?,
        metadata: JsonObject?,
        userIds: List<String>?,
        avatarFileId: String?,
        needApprovalOnPostCreation: Boolean?
    ): Single<AmityCommunity> {
        return EkoSocket.call(
            Call.create(
                CommunityCreateRequest(
                    displayName,
                    description,
                    categoryIds,
                    isPublic,
                    metadata,
                    userIds,
                    avatarFileId,
                    needApprovalOnPostCreation
                ),
                CommunityListQueryConverter()
            )
        )
            .compose(CommunityRepositoryHelper.singleRequestMapper)
    }

    /**
     * Admin variant of creation. Unlike createCommunity, it carries isOfficial and
     * onlyAdminCanPost and has no needApprovalOnPostCreation. The request is built from positional
     * arguments, so their order must match the CommunityCreateByAdminRequest constructor.
     */
    fun createCommunityByAdmin(
        displayName: String,
        description: String?,
        isOfficial: Boolean?,
        isPublic: Boolean?,
        onlyAdminCanPost: Boolean?,
        categoryIds: List<String>?,
        metadata: JsonObject?,
        userIds: List<String>?,
        avatarFileId: String?,
    ): Single<AmityCommunity> {
        return EkoSocket.call(
            Call.create(
                CommunityCreateByAdminRequest(displayName, description, isOfficial, isPublic, onlyAdminCanPost, categoryIds, metadata, userIds, avatarFileId),
                CommunityListQueryConverter()
            )
        )
            .compose(CommunityRepositoryHelper.singleRequestMapper)

    }

    /**
     * Named arguments keep each request field matched even though isPublic and categoryIds are
     * listed in a different order from the parameter list. The result is mapped the same way as
     * for creation.
     */
    fun updateCommunity(
        communityId: String, displayName: String?,
        description: String?,
        categoryIds: List<String>?,
        isPublic: Boolean?, metadata: JsonObject?,
        avatarFileId: String?,
        needApprovalOnPostCreation: Boolean?
    ): Single<AmityCommunity> {
        return EkoSocket.call(
            Call.create(
                CommunityUpdateRequest(
                    communityId = communityId,
                    displayName = displayName,
                    description = description,
                    isPublic = isPublic,
                    categoryIds = categoryIds,
                    metadata = metadata,
                    avatarFileId = avatarFileId,
                    needApprovalOnPostCreation = needApprovalOnPostCreation,
                ),
                CommunityListQueryConverter()
            )
        )
            .compose(CommunityRepositoryHelper.singleRequestMapper)
    }

    /**
     * The request takes positional arguments, so reordering the CommunityUpdateByAdminRequest
     * constructor would silently swap values of the same type, such as isOfficial, isPublic and
     * onlyAdminCanPost.
     */
    fun updateCommunityByAdmin(
        communityId: String, displayName: String?,
        description: String?,
        isOfficial: Boolean?,
        isPublic: Boolean?,
        onlyAdminCanPost: Boolean?,
        categoryIds: List<String>?, metadata: JsonObject?,
        avatarFileId: String?,
    ): Single<AmityCommunity> {
        return EkoSocket.call(
            Call.create(
                CommunityUpdateByAdminRequest(communityId, displayName, description, isOfficial, isPublic, onlyAdminCanPost, categoryIds, metadata, avatarFileId),
                CommunityListQueryConverter()
            )
        )
            .compose(CommunityRepositoryHelper.singleRequestMapper)
    }

    /**
     * The delete converter receives the community id itself. ignoreElement discards the decoded
     * value, so callers see only completion or the error.
     */
    fun deleteCommunity(communityId: String): Completable {
        return EkoSocket.call(
            Call.create(
                CommunityDeleteByIdRequest(communityId),
                CommunityDeleteConverter(communityId)
            )
        )
            .ignoreElement()
    }

    fun getCommunity(communityId: String): Flowable<AmityCommunity> {
        val communityDao = UserDatabase.get().communityDao()
        EkoSocket.call(
            Call.create(
                CommunityGetByIdRequest(communityId),
                CommunityListQueryConverter()
            )
        )
        // The returned stream reads the community by id from the local DAO and maps each row
        // through queryMapper, so what it emits depends on what is stored locally.
        return communityDao.getByCommunityId(communityId)
            .map(CommunityRepositoryHelper.queryMapper)
    }

    /**
     * Builds the local factory for the chosen filter and maps its entities to AmityCommunity. It
     * then maps the factory again through a boundary callback that receives the same keyword,
     * category, filter, sort and deleted flag as the local query, plus the page size and a failure
     * subject.
     */
    fun getCommunityCollection(
        keyword: String,
        categoryId: String,
        filter: AmityCommunityFilter,
        sortBy: AmityCommunitySortOption,
        isDeleted: Boolean?
    ): Flowable<PagedList<AmityCommunity>> {
        return getAllCommunity(keyword, categoryId, filter, sortBy, isDeleted)
            .map(CommunityRepositoryHelper.factoryMapper)
            .run {
                // A new subject is made for each collection and handed only to this callback, so
                // one list's load failures are kept apart from another's.
                val loadFailedObservable = PublishSubject.create<Boolean>()
                val boundaryCallback = EkoCommunityBoundaryCallback(
                    keyword, categoryId, filter, sortBy, isDeleted, getDefaultPageSize(),
                    loadFailedObservable
                )
                // The factory is mapped through the boundary callback first, and then both are
                // passed together to build the paged Flowable.
                createRxCollectionWithBoundaryCallback(map(boundaryCallback), boundaryCallback)
            }

    }

    /**
     * Follows the same pattern as getCommunityCollection, but uses the trending DAO query and a
     * boundary callback that takes only the page size and the failure subject.
     */
    fun getTrendingCommunities(): Flowable<PagedList<AmityCommunity>> {
        return UserDatabase.get().communityDao().getTrendingCommunityCollection()
            .map(CommunityRepositoryHelper.factoryMapper)
            .run {
                val loadFailedObservable = PublishSubject.create<Boolean>()
                val boundaryCallback =
                    EkoTrendingCommunityBoundaryCallback(getDefaultPageSize(), loadFailedObservable)
                createRxCollectionWithBoundaryCallback(map(boundaryCallback), boundaryCallback)
            }
    }

    /**
     * Same as the trending list, with the recommended DAO query and its own boundary callback
     * type.
     */
    fun getRecommendedCommunities(): Flowable<PagedList<AmityCommunity>> {
        return UserDatabase.get().communityDao().getRecommendedCommunityCollection()
            .map(CommunityRepositoryHelper.factoryMapper)
            .run {
                val loadFailedObservable = PublishSubject.create<Boolean>()
                val boundaryCallback = EkoRecommendedCommunityBoundaryCallback(
                    getDefaultPageSize(),
                    loadFailedObservable
                )
                createRxCollectionWithBoundaryCallback(map(boundaryCallback), boundaryCallback)
            }
    }

    /**
     * Queries the local table directly rather than through a stream, and returns true only when a
     * row for the id is found.
     */
    fun hasInLocal(communityId: String): Boolean {
        return UserDatabase.get().communityDao().getByIdNow(communityId) != null
    }

    /**
     * Join and leave both decode with CommunityListQueryConverter and then drop the value,
     * returning only completion or the error.
     */
    fun joinCommunity(communityId: String): Completable {
        return EkoSocket.call(
            Call.create(
                CommunityJoinRequest(communityId),
                CommunityListQueryConverter()
            )
        ).ignoreElement()
    }

    fun leaveCommunity(communityId: String): Completable {
        return EkoSocket.call(
            Call.create(
                CommunityLeaveRequest(communityId),
                CommunityListQueryConverter()
            )
        ).ignoreElement()
    }

    /**
     * Looks up the feed row for this target and feed type, matched by the type's apiKey, and emits
     * that row's postCount each time the DAO stream emits.
     */
    fun getPostCount(targetId: String, feedType: AmityFeedType): Flowable<Int> {
        return UserDatabase.get().feedDao()
            .getCommunityFeed(targetId, feedType.apiKey)
            .map(FeedEntity::postCount)
    }

    /**
     * All three paged collections take their page size from here.
     */
    private fun getDefaultPageSize(): Int = DEFAULT_PAGE_SIZE
}
