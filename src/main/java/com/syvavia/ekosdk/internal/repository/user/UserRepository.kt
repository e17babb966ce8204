/*
 * Exposes user and follow-relationship operations over a socket API backed by a local user
 * database. Follow mutations write a status change to the local follow table first, then send the
 * socket request, then adjust the current user's cached counts, and put the previous status back
 * if the request or the count step fails. Reads return database streams, some alongside a socket
 * request built for the same data, so callers observe local rows rather than the response itself.
 * Lists come as either a legacy PagedList driven by a boundary callback or Paging 3 PagingData
 * driven by a remote mediator and a token store, both mapped to external models.
 */
package com.syvavia.ekosdk.internal.repository.user

import androidx.paging.PagedList
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.flowable

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.user.AmityFollowRelationship
import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatus
import com.elvivik.socialcloud.sdk.core.user.AmityFollowStatusFilter
import com.elvivik.socialcloud.sdk.core.user.AmityMyFollowInfo
import com.elvivik.socialcloud.sdk.core.user.AmityUser
import com.elvivik.socialcloud.sdk.core.user.AmityUserFollowInfo
import com.elvivik.socialcloud.sdk.core.user.AmityUserSortOption
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.FollowConverter
import com.syvavia.ekosdk.internal.api.socket.call.FollowInfoConverter
import com.syvavia.ekosdk.internal.api.socket.call.UserQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.AcceptFollowRequest
import com.syvavia.ekosdk.internal.api.socket.request.DeclineFollowRequest
import com.syvavia.ekosdk.internal.api.socket.request.GetFollowInfoRequest
import com.syvavia.ekosdk.internal.api.socket.request.RemoveFollowerRequest
import com.syvavia.ekosdk.internal.api.socket.request.RequestFollowRequest
import com.syvavia.ekosdk.internal.api.socket.request.UnfollowRequest
import com.syvavia.ekosdk.internal.api.socket.request.UserGetRequest
import com.syvavia.ekosdk.internal.api.socket.request.UserUpdateRequest
import com.syvavia.ekosdk.internal.data.EkoDatabase
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.FollowersBoundaryCallback
import com.syvavia.ekosdk.internal.data.boundarycallback.FollowingsBoundaryCallback
import com.syvavia.ekosdk.internal.data.boundarycallback.UserBoundaryCallback
import com.syvavia.ekosdk.internal.data.model.EkoUserFlag
import com.syvavia.ekosdk.internal.repository.user.follow.FollowerRxRemoteMediator
import com.syvavia.ekosdk.internal.repository.user.follow.FollowingRxRemoteMediator
import com.syvavia.ekosdk.internal.repository.user.helper.MapToUserFollowStatusModelHelper
import com.syvavia.ekosdk.internal.repository.user.helper.MapToUserModelHelper
import com.syvavia.ekosdk.internal.repository.user.helper.RegisterDeviceManager
import com.syvavia.ekosdk.internal.repository.user.helper.UserRepositoryHelper
import com.syvavia.ekosdk.internal.util.RxEko

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.CompletableSubject

import java.util.concurrent.Executors

/**
 * The opt-in is needed because the Pager overload that takes a RemoteMediator is marked
 * experimental in Paging 3.
 */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
class UserRepository : EkoObjectRepository() {

    /**
     * Optimistic accept: the follow row is switched to ACCEPTED before the socket call, so
     * observers of the follow table see the change immediately. The doOnError below wraps only the
     * socket call and count step, so it runs only if the local write succeeded.
     */
    fun acceptFollow(userId: String): Completable {
        return Completable.fromAction {
            // Mark the request as accepted locally
            UserDatabase.get().followDao()
                .updateFollowStatus(userId, AmityCoreClient.getUserId(), AmityFollowStatus.ACCEPTED)
        }.andThen(
            EkoSocket.call(
                Call.create(
                    AcceptFollowRequest(userId),
                    FollowConverter()
                )
            ).flatMapCompletable {
                UserDatabase.get().followCountDao().run {
                    val myUserId = AmityCoreClient.getUserId()
                    // firstOrError takes one snapshot of the count row; if the DAO stream
                    // completes without emitting, this fails with NoSuchElementException and the
                    // doOnError below restores PENDING.
                    getById(myUserId).firstOrError().flatMapCompletable { followCount ->
                        // Handle follower count
                        if (followCount.followerCount != null && followCount.followerCount!! >= 0) {
                            // A null or negative count skips its update. For example,
                            // followerCount 10 and pendingCount 3 lead to calls with 11 and 2,
                            // because an accepted request moves one user from pending to follower.
                            updateFollowerCount(
                                myUserId,
                                followCount.followerCount!! + 1
                            )
                        }
                        // Pending is adjusted independently of the follower branch, so a null
                        // followerCount does not stop this decrement.
                        if (followCount.pendingCount != null && followCount.pendingCount!! >= 0) {
                            updatePendingCount(
                                myUserId,
                                followCount.pendingCount!! - 1
                            )
                        }
                        // The count branches above do not change this result, so the returned
                        // Completable completes once the snapshot is read.
                        Completable.complete()
                    }
                }
            }.doOnError {
                // Restore the pending request locally
                UserDatabase.get().followDao()
                    .updateFollowStatus(userId, AmityCoreClient.getUserId(), AmityFollowStatus.PENDING)
            }
        )
    }

    /**
     * Same optimistic pattern as acceptFollow, but the local status becomes NONE and only
     * pendingCount is touched; followerCount is left alone since no follower is gained.
     */
    fun declineFollow(userId: String): Completable {
        return Completable.fromAction {
            // Drop the request locally
            UserDatabase.get().followDao()
                .updateFollowStatus(userId, AmityCoreClient.getUserId(), AmityFollowStatus.NONE)
        }.andThen(
            EkoSocket.call(
                Call.create(DeclineFollowRequest(userId), FollowConverter())
            ).flatMapCompletable {
                UserDatabase.get().followCountDao().run {
                    val myUserId = AmityCoreClient.getUserId()
                    getById(myUserId).firstOrError().flatMapCompletable { followCount ->
                        // Handle pending count
                        if (followCount.pendingCount != null && followCount.pendingCount!! >= 0) {
                            // Example: pendingCount 4 leads to a call with 3; null skips the call.
                            updatePendingCount(
                                myUserId,
                                followCount.pendingCount!! - 1
                            )
                        }
                        Completable.complete()
                    }
                }
            }.doOnError {
                // Restore the pending request locally
                UserDatabase.get().followDao()
                    .updateFollowStatus(userId, AmityCoreClient.getUserId(), AmityFollowStatus.PENDING)
            }
        )
    }

    /**
     * Legacy paging: the DAO data source drives local pages, and the boundary callback, given the
     * same userId, filter and page size, is what fetches more from the server when the local list
     * runs out.
     */
    fun getFollowersPagedList(
        userId: String,
        filter: AmityFollowStatusFilter
    ): Flowable<PagedList<AmityFollowRelationship>> {
        val dataSourceFactory =
            UserDatabase.get().followDao().getFollowersDataSource(userId, filter)

        val boundaryCallback =
            FollowersBoundaryCallback(
                userId,
                filter,
                getDefaultPageSize()
            )

        // Rows are mapped to AmityFollowRelationship before the PagedList is built, so subscribers
        // never see database entities.
        return createRxCollectionWithBoundaryCallback(
            dataSourceFactory.map(
                MapToUserFollowStatusModelHelper()
            ),
            boundaryCallback
        )
    }

    /**
     * Paging 3 counterpart of getFollowersPagedList. The mediator stores page tokens in
     * queryTokenDao so later loads can continue from where the last server page ended.
     */
    @Suppress("DuplicatedCode")
    fun getFollowersPagingData(
        userId: String,
        filter: AmityFollowStatusFilter
    ): Flowable<PagingData<AmityFollowRelationship>> {
        val pagingConfig = PagingConfig(
            pageSize = getDefaultPageSize(),
            enablePlaceholders = false
        )

        val pageTokenStore = UserDatabase.get().queryTokenDao()
        val remoteMediator = FollowerRxRemoteMediator(
            userId = userId,
            filter = filter,
            pageTokenStore = pageTokenStore
        )

        // The lambda runs each time the Pager needs a new PagingSource, for example after the old
        // one is invalidated by a table change, so it must return a new instance every time rather
        // than a cached one.
        val pager = Pager(pagingConfig, remoteMediator = remoteMediator) {
            UserDatabase.get().followDao().getFollowersPagingSource(userId, filter)
        }

        // Mapping runs on the shared single-thread executor, so each page's entity-to-model
        // conversion happens off the collector's thread and one page at a time across every pager
        // in the process.
        return pager.flowable.map { pagingData ->
            pagingData.map(PAGING_MAP_EXECUTOR) { pagingEntity ->
                UserRepositoryHelper().attachDataAndMapToExternal(pagingEntity)
            }
        }
    }

    /**
     * Mirror of getFollowersPagedList for the users that userId follows, using the followings data
     * source and boundary callback.
     */
    fun getFollowingsPagedList(
        userId: String,
        filter: AmityFollowStatusFilter
    ): Flowable<PagedList<AmityFollowRelationship>> {
        val dataSourceFactory =
            UserDatabase.get().followDao().getFollowingsDataSource(userId, filter)

        val boundaryCallback =
            FollowingsBoundaryCallback(
                userId,
                filter,
                getDefaultPageSize()
            )

        return createRxCollectionWithBoundaryCallback(
            dataSourceFactory.map(
                MapToUserFollowStatusModelHelper()
            ),
            boundaryCallback
        )
    }

    /**
     * Mirror of getFollowersPagingData for followings; it shares the same queryTokenDao token
     * store and the same mapping executor.
     */
    @Suppress("DuplicatedCode")
    fun getFollowingsPagingData(
        userId: String,
        filter: AmityFollowStatusFilter
    ): Flowable<PagingData<AmityFollowRelationship>> {
        val pagingConfig = PagingConfig(
            pageSize = getDefaultPageSize(),
            enablePlaceholders = false
        )

        val pageTokenStore = UserDatabase.get().queryTokenDao()
        val remoteMediator = FollowingRxRemoteMediator(
            userId = userId,
            filter = filter,
            pageTokenStore = pageTokenStore
        )

        val pager = Pager(pagingConfig, remoteMediator = remoteMediator) {
            UserDatabase.get().followDao().getFollowingsPagingSource(userId, filter)
        }

        return pager.flowable.map { pagingData ->
            pagingData.map(PAGING_MAP_EXECUTOR) { pagingEntity ->
                UserRepositoryHelper().attachDataAndMapToExternal(pagingEntity)
            }
        }
    }

    /**
     * Passes null to GetFollowInfoRequest, whereas getUserFollowInfo passes an id. The result is
     * read only from the current user's follow-count row, not from the socket response.
     */
    fun getMyFollowInfo(): Flowable<AmityMyFollowInfo> {
        val myUserId = AmityCoreClient.getUserId()
        val followCountDao = UserDatabase.get().followCountDao()
        // Get follow info
        EkoSocket.call(
            Call.create(
                GetFollowInfoRequest(null),
                FollowInfoConverter()
            )
        )
        // Each emission of the count row for the current user is mapped to AmityMyFollowInfo, so
        // later count updates from the follow methods reach subscribers.
        return followCountDao
            .getById(myUserId)
            .map(UserRepositoryHelper()::attachMyFollowInfoDataAndMapToExternal)
    }

    /**
     * The socket call is built before the stream is returned, but the value handed back comes
     * entirely from userDao, so callers see whatever the local row holds and any later changes to
     * it.
     */
    fun getUser(userId: String): Flowable<AmityUser> {
        val userDao = UserDatabase.get().userDao()
        EkoSocket.call(
            Call.create(
                UserGetRequest(listOf(userId)),
                UserQueryConverter()
            )
        )
        return userDao
            .getById(userId)
            .map(UserRepositoryHelper()::attachDataAndMapToExternal)
    }

    /**
     * Combines two local streams: the follow relation from the current user to userId, and
     * userId's follow-count row.
     */
    fun getUserFollowInfo(userId: String): Flowable<AmityUserFollowInfo> {
        EkoSocket.call(
            Call.create(
                GetFollowInfoRequest(userId),
                FollowInfoConverter()
            )
        )
        // The current user is passed first and userId second, the same order unfollow uses for its
        // status write.
        val findUserFollow =
            UserDatabase.get().followDao().getUserFollowById(AmityCoreClient.getUserId(), userId)
        val findUserFollowCount = UserDatabase.get().followCountDao().getById(userId)
        // Each result pairs the latest follow row with userId's latest count row. The relation is
        // mapped first because the follow-info mapper takes it as input.
        return Flowable.combineLatest(findUserFollow, findUserFollowCount) { followEntity, followCountEntity ->
            val userFollowRelation =
                (UserRepositoryHelper().attachDataAndMapToExternal(followEntity))
            UserRepositoryHelper().attachUserFollowInfoDataAndMapToExternal(
                userFollowRelation,
                followCountEntity
            )
        }
    }

    /**
     * The DAO receives the sort option itself while the boundary callback receives its apiKey, so
     * both must agree on what each option means.
     */
    fun getUserPagedList(
        keyword: String,
        sortBy: AmityUserSortOption
    ): Flowable<PagedList<AmityUser>> {
        val dataSourceFactory = UserDatabase.get()
            .userDao()
            .getDataSource(keyword, sortBy)
        val boundaryCallback = UserBoundaryCallback(keyword, sortBy.apiKey, getDefaultPageSize())
        val builder =
            createRxCollectionWithBoundaryCallback(
                dataSourceFactory.map(
                    MapToUserModelHelper()
                ), boundaryCallback
            )
        return builder
    }

    @Suppress("DuplicatedCode")
    fun getUserPagingData(
        keyword: String, sortBy: AmityUserSortOption
    ): Flowable<PagingData<AmityUser>> {
        val pagingConfig = PagingConfig(
            pageSize = getDefaultPageSize(),
            enablePlaceholders = false
        )

        // The API key form of the sort option goes to the mediator, while getPagingSource below
        // still gets the enum.
        val sort = sortBy.apiKey
        // User queries keep their tokens in userQueryTokenDao, separate from the follow lists'
        // queryTokenDao.
        val pageTokenStore = UserDatabase.get().userQueryTokenDao()
        val remoteMediator = UserRxRemoteMediator(
            keyword = keyword,
            sortBy = sort,
            pageTokenStore = pageTokenStore
        )

        val pager = Pager(pagingConfig, remoteMediator = remoteMediator) {
            UserDatabase.get().userDao().getPagingSource(keyword, sortBy)
        }

        return pager.flowable.map { pagingData ->
            pagingData.map(PAGING_MAP_EXECUTOR) { pagingEntity ->
                MapToUserModelHelper().apply(pagingEntity)
            }
        }
    }

    /**
     * Synchronous lookup on the calling thread; true only when a row for userId is already stored
     * locally.
     */
    fun hasInLocal(userId: String): Boolean {
        val getByIdNow = UserDatabase.get().userDao().getByIdNow(userId)
        return getByIdNow != null
    }

    /**
     * Passes the DAO stream through unmapped, so callers receive the internal EkoUserFlag entity.
     */
    fun getUserFlag(userId: String): Flowable<EkoUserFlag> {
        return UserDatabase.get().userFlagDao().getById(userId)
    }

    /**
     * Work starts inside this method, not on subscription: the chain is subscribed on the io
     * scheduler into a CompletableSubject, and the subject keeps the terminal event so late
     * subscribers still get completion or the error.
     */
    fun login(userId: String, displayName: String?, authToken: String?): Completable {
        val subject = CompletableSubject.create()

        // One manager instance is shared by the register and restart steps, so both act on the
        // same userId, displayName and authToken.
        val registerDevice = RegisterDeviceManager(userId, displayName, authToken)
        EkoDatabase.get().apiKeyDao()
            .getCurrentApiKey()
            .flatMapSingleElement { // Register the device
                // getCurrentApiKey is a Maybe; if it emits no key, every later step is skipped and
                // the returned Completable completes without registering, fetching or restarting.
                registerDevice.register(it.apiKey)
            }
            .flatMapSingleElement {
                // Get current user profile after login
                EkoSocket.rpc(UserGetRequest(listOf(userId)))
            }
            .flatMap { // Restart once the device is registered
                // Restart runs only after the profile fetch succeeds; an error anywhere passes
                // through both error consumers below before reaching the subject.
                registerDevice.restart()
            }
            .doOnError(RxEko.CATCH_UNAUTHORIZED_ERROR_CONSUMER)
            .doOnError(RxEko.LOG_ERROR_CONSUMER)
            .ignoreElement()
            .subscribeOn(Schedulers.io())
            .subscribe(subject)

        // hide() keeps callers from casting back to the subject and completing it themselves.
        return subject.hide()
    }

    /**
     * Reverse of acceptFollow: the other user's follow of the current user becomes NONE locally,
     * followerCount drops by one after the call, and ACCEPTED is restored on failure. Example:
     * followerCount 7 leads to a call with 6.
     */
    fun removeFollower(userId: String): Completable {
        return Completable.fromAction {
            // Drop the follower locally
            UserDatabase.get().followDao()
                .updateFollowStatus(userId, AmityCoreClient.getUserId(), AmityFollowStatus.NONE)
        }.andThen(
            EkoSocket.call(
                Call.create(RemoveFollowerRequest(userId), FollowConverter())
            ).flatMapCompletable {
                UserDatabase.get().followCountDao().run {
                    val myUserId = AmityCoreClient.getUserId()
                    getById(myUserId).firstOrError().flatMapCompletable { followCount ->
                        // Handle follower count
                        if (followCount.followerCount != null && followCount.followerCount!! >= 0) {
                            updateFollowerCount(
                                myUserId,
                                followCount.followerCount!! - 1
                            )
                        }
                        Completable.complete()
                    }
                }
            }.doOnError {
                // Restore the follower locally
                UserDatabase.get().followDao()
                    .updateFollowStatus(userId, AmityCoreClient.getUserId(), AmityFollowStatus.ACCEPTED)
            }
        )
    }

    /**
     * No local write here; the new status comes only from the server response.
     */
    fun requestFollow(userId: String): Single<AmityFollowStatus> {
        return EkoSocket.call(
            Call.create(RequestFollowRequest(userId), FollowConverter())
        ).map {
            // The response must hold a non-null follows list with exactly one entry; a null list
            // or any other size throws inside map, and the Single fails with that error.
            AmityFollowStatus.enumOf(it.follows!!.single().status)
        }
    }

    /**
     * Unlike the follower methods, the current user is passed first and userId second.
     * followingCount drops by one after the call, for example 5 becomes 4, and ACCEPTED is
     * restored on failure.
     */
    fun unfollow(userId: String): Completable {
        return Completable.fromAction {
            // Drop the following locally
            UserDatabase.get().followDao()
                .updateFollowStatus(AmityCoreClient.getUserId(), userId, AmityFollowStatus.NONE)
        }.andThen(
            EkoSocket.call(
                Call.create(UnfollowRequest(userId), FollowConverter())
            ).flatMapCompletable {
                UserDatabase.get().followCountDao().run {
                    val myUserId = AmityCoreClient.getUserId()
                    getById(myUserId).firstOrError().flatMapCompletable { followCount ->
                        // Handle following count
                        if (followCount.followingCount != null && followCount.followingCount!! >= 0) {
                            updateFollowingCount(
                                myUserId,
                                followCount.followingCount!! - 1
                            )
                        }
                        Completable.complete()
                    }
                }
            }.doOnError {
                // Restore the following locally
                UserDatabase.get().followDao()
                    .updateFollowStatus(AmityCoreClient.getUserId(), userId, AmityFollowStatus.ACCEPTED)
            }
        )
    }

    /**
     * Every UserUpdateOption field is forwarded as given. After the socket call succeeds, the
     * returned user is read back through getUser rather than taken from the response.
     */
    fun updateUser(userId: String, option: UserUpdateOption): Single<AmityUser> {
        return EkoSocket.call(
            Call.create(
                UserUpdateRequest(
                    userId = userId,
                    displayName = option.displayName,
                    roles = option.roles,
                    metadata = option.metadata,
                    avatarFileId = option.avatarFileId,
                    avatarCustomUrl = option.avatarCustomUrl,
                    description = option.description
                ),
                UserQueryConverter()
            )
        ).flatMap {
            // defer builds the getUser stream only once the update has succeeded, and firstOrError
            // takes its first emission, failing if the stream completes empty.
            Single.defer {
                getUser(userId).firstOrError()
            }
        }
    }

    /**
     * DEFAULT_PAGE_SIZE is not declared in this class, so every pager and boundary callback here
     * uses the same size from outside it.
     */
    private fun getDefaultPageSize(): Int = DEFAULT_PAGE_SIZE

    /**
     * Being in the companion, the executor is shared by every UserRepository instance and is never
     * shut down here.
     */
    private companion object {
        val PAGING_MAP_EXECUTOR = Executors.newSingleThreadExecutor()
    }
}
