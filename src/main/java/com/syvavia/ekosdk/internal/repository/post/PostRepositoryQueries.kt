/*
 * Builds the post feeds and single-post reads of PostRepository as extension functions. Paged
 * lists join a PostFeedDataSourceFactory with a boundary callback; paging data wraps the same
 * factory as a PagingSource factory and joins it with a remote mediator. In both cases the factory
 * gets the feed's token DAO and key map, so it reads the posts its stored tokens point to. Every
 * post is mapped to AmityPost by toExternal, which attaches related stored data first, and paging
 * data does that mapping on one shared single-thread executor. Single-post calls send the request
 * and then read the post back from local storage, failing with ITEM_NOT_FOUND when it is absent.
 */
@file:OptIn(androidx.paging.ExperimentalPagingApi::class)

package com.syvavia.ekosdk.internal.repository.post

import androidx.paging.PagedList
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.flowable
import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.social.feed.AmityCommunityFeedSortOption
import com.elvivik.socialcloud.sdk.social.feed.AmityFeedType
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.elvivik.socialcloud.sdk.social.feed.AmityUserFeedSortOption
import com.google.gson.JsonObject
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.AmityPostAttachment
import com.syvavia.ekosdk.internal.PostEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.PostSingleConverter
import com.syvavia.ekosdk.internal.api.socket.request.CreatePostV4Request
import com.syvavia.ekosdk.internal.api.socket.request.GetPostRequest
import com.syvavia.ekosdk.internal.api.socket.request.PostReviewRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.CommunityFeedBoundaryCallback
import com.syvavia.ekosdk.internal.data.boundarycallback.GlobalFeedBoundaryCallback
import com.syvavia.ekosdk.internal.data.boundarycallback.UserFeedBoundaryCallback
import com.syvavia.ekosdk.internal.data.dao.AmityPagingTokenDao
import com.syvavia.ekosdk.internal.data.dao.PostFeedDataSourceFactory
import com.syvavia.ekosdk.internal.repository.post.helper.PostRepositoryHelper
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executors

/*
 * The feeds and single posts of PostRepository: paged lists (boundary callbacks) and paging data
 * (remote mediators) read from the stored posts in the order of the feed's paging tokens, and the
 * post calls whose replies are stored before the post is read back.
 */

private fun toExternal(entity: PostEntity): AmityPost {
    // A new helper is made for each post, and attachDataToEkoPost fills in related stored data
    // before mapping.
    val helper = PostRepositoryHelper()
    return helper.mapToExternalModel(helper.attachDataToEkoPost(entity))
}

/**
 * Every Pager in this file uses DEFAULT_PAGE_SIZE with placeholders off.
 */
private fun pagingConfig() = PagingConfig(pageSize = EkoObjectRepository.DEFAULT_PAGE_SIZE, enablePlaceholders = false)

/**
 * A single thread shared by all paging-data feeds here, so their post mapping runs one item at a
 * time, off the thread that collects.
 */
private val pagingMapExecutor = Executors.newSingleThreadExecutor()

private fun Flowable<PagingData<PostEntity>>.toExternalPagingData(): Flowable<PagingData<AmityPost>> =
    map { pagingData -> pagingData.map(pagingMapExecutor) { toExternal(it) } }

/**
 * keys pick which stored token rows the factory follows, and isDeleted is passed separately; the
 * callers below take keys from the mediator or callback where one offers primaryKeys.
 */
private fun feedFactory(tokenDao: AmityPagingTokenDao<*>, keys: Map<String, Any?>, isDeleted: Boolean?) =
    PostFeedDataSourceFactory(tokenDao, keys, isDeleted)

/**
 * The stored post, refreshed from the server when subscribed; ends with ITEM_NOT_FOUND when the
 * server has no such post.
 */
internal fun PostRepository.getPost(postId: String): Flowable<AmityPost> {
    // Every fetch error is swallowed, so a failed or offline call still goes on to the local read;
    // the call is subscribed on the io scheduler.
    val fetch = EkoSocket.call(Call.create(GetPostRequest(postId), PostSingleConverter()))
        .ignoreElement()
        .onErrorComplete()
        .subscribeOn(Schedulers.io())
    // defer delays the database read until the fetch has finished, so it sees whatever the fetch
    // wrote. The error depends only on local storage: a failed fetch with no stored copy also ends
    // in ITEM_NOT_FOUND. One post is emitted, then the Flowable completes.
    return fetch.andThen(Flowable.defer {
        val entity = UserDatabase.get().postDao().getByIdNow(postId)
        if (entity == null) {
            Flowable.error<AmityPost>(AmityException.create("post not found", null, AmityError.ITEM_NOT_FOUND))
        } else {
            Flowable.just(toExternal(entity))
        }
    })
}

/**
 * A null dataType sends a null type key. The new post is read back from storage using the first
 * post id in the reply.
 */
internal fun PostRepository.createPostV4(
    targetType: String,
    targetId: String,
    data: JsonObject,
    attachments: List<AmityPostAttachment>?,
    dataType: AmityPost.DataType?,
    metadata: JsonObject?,
    mentionees: List<AmityMentioneeTarget>?
): Single<AmityPost> {
    val request = CreatePostV4Request(targetType, targetId, data, attachments, dataType?.getApiKey(), metadata, mentionees)
    return EkoSocket.call(Call.create(request, PostSingleConverter()))
        .flatMap { dto: EkoPostQueryDto ->
            val entity = dto.posts?.firstOrNull()?.postId?.let { UserDatabase.get().postDao().getByIdNow(it) }
            // A reply with no posts, or with a post id that is not stored, ends in ITEM_NOT_FOUND
            // even though the server call succeeded.
            if (entity != null) {
                Single.just(toExternal(entity))
            } else {
                Single.error<AmityPost>(AmityException.create("post not found", null, AmityError.ITEM_NOT_FOUND))
            }
        }
}

/**
 * Approve and decline convert the reply with PostSingleConverter and then drop it; callers see
 * only completion or error.
 */
internal fun PostRepository.approvePost(postId: String): Completable {
    return EkoSocket.call(Call.create(PostReviewRequest.Approve(postId), PostSingleConverter())).ignoreElement()
}

internal fun PostRepository.declinePost(postId: String): Completable {
    return EkoSocket.call(Call.create(PostReviewRequest.Decline(postId), PostSingleConverter())).ignoreElement()
}

internal fun PostRepository.getGlobalFeedPagedList(): Flowable<PagedList<AmityPost>> {
    // The global feed has a single key: token rows are matched by isDeleted = false, and the same
    // false goes to the factory.
    val keys = mapOf<String, Any?>("isDeleted" to false)
    val factory = feedFactory(UserDatabase.get().globalFeedQueryTokenDao(), keys, false).map { toExternal(it) }
    return createRxCollectionWithBoundaryCallback(factory, GlobalFeedBoundaryCallback(EkoObjectRepository.DEFAULT_PAGE_SIZE))
}

/**
 * The mediator's primaryKeys become the factory's keys, so the paging source follows the tokens
 * under the key map the mediator reports.
 */
internal fun PostRepository.getGlobalFeedPagingData(): Flowable<PagingData<AmityPost>> {
    val tokenDao = UserDatabase.get().globalFeedQueryTokenDao()
    val mediator = GlobalFeedRxRemoteMediator(tokenDao)
    val factory = feedFactory(tokenDao, mediator.primaryKeys(), false)
    return Pager(pagingConfig(), remoteMediator = mediator, pagingSourceFactory = factory.asPagingSourceFactory())
        .flowable.toExternalPagingData()
}

internal fun PostRepository.getUserFeedPagedList(
    userId: String,
    sortOption: AmityUserFeedSortOption,
    isDeleted: Boolean?
): Flowable<PagedList<AmityPost>> {
    // isDeleted becomes a string key to match the string column of user_feed_query_token: true
    // gives "true" and null gives "". For example, userId u1 with isDeleted null is matched by
    // {userId: u1, sortBy: apiKey, isDeleted: ""}.
    val keys = mapOf<String, Any?>("userId" to userId, "sortBy" to sortOption.apiKey, "isDeleted" to (isDeleted?.toString() ?: ""))
    val factory = feedFactory(UserDatabase.get().userFeedQueryTokenDao(), keys, isDeleted).map { toExternal(it) }
    // The callback gets the raw Boolean, while the keys hold its string form.
    val callback = UserFeedBoundaryCallback(userId, sortOption.apiKey, isDeleted, EkoObjectRepository.DEFAULT_PAGE_SIZE)
    return createRxCollectionWithBoundaryCallback(factory, callback)
}

internal fun PostRepository.getUserFeedPagingData(
    userId: String,
    sortOption: AmityUserFeedSortOption,
    isDeleted: Boolean?
): Flowable<PagingData<AmityPost>> {
    val tokenDao = UserDatabase.get().userFeedQueryTokenDao()
    // An empty postTypes list is passed here; getUserPostPagingData uses the same token DAO with
    // the caller's types.
    val mediator = UserFeedRxRemoteMediator(userId, sortOption.apiKey, isDeleted, emptyList(), tokenDao)
    val factory = feedFactory(tokenDao, mediator.primaryKeys(), isDeleted)
    return Pager(pagingConfig(), remoteMediator = mediator, pagingSourceFactory = factory.asPagingSourceFactory())
        .flowable.toExternalPagingData()
}

internal fun PostRepository.getUserPostPagingData(
    userId: String,
    sortOption: AmityUserFeedSortOption,
    isDeleted: Boolean?,
    postTypes: List<AmityPost.DataType>
): Flowable<PagingData<AmityPost>> {
    val tokenDao = UserDatabase.get().userFeedQueryTokenDao()
    // Shares userFeedQueryTokenDao with getUserFeedPagingData; the mediator is the only thing that
    // differs, built with the caller's postTypes.
    val mediator = UserPostRxRemoteMediator(userId, sortOption.apiKey, isDeleted, postTypes, tokenDao)
    val factory = feedFactory(tokenDao, mediator.primaryKeys(), isDeleted)
    return Pager(pagingConfig(), remoteMediator = mediator, pagingSourceFactory = factory.asPagingSourceFactory())
        .flowable.toExternalPagingData()
}

internal fun PostRepository.getCommunityFeedPagedList(
    communityId: String,
    sortOption: AmityCommunityFeedSortOption,
    includeDeleted: Boolean?,
    feedType: AmityFeedType
): Flowable<PagedList<AmityPost>> {
    // The callback is built first because its primaryKeys supply the factory's keys, so the paged
    // list and the fetched tokens share one key map.
    val callback = CommunityFeedBoundaryCallback(communityId, sortOption.apiKey, includeDeleted, feedType.apiKey, EkoObjectRepository.DEFAULT_PAGE_SIZE)
    val factory = feedFactory(UserDatabase.get().communityFeedQueryTokenDao(), callback.primaryKeys(), includeDeleted).map { toExternal(it) }
    return createRxCollectionWithBoundaryCallback(factory, callback)
}

internal fun PostRepository.getCommunityFeedPagingData(
    communityId: String,
    sortOption: AmityCommunityFeedSortOption,
    feedType: AmityFeedType,
    includeDeleted: Boolean?
): Flowable<PagingData<AmityPost>> {
    val tokenDao = UserDatabase.get().communityFeedQueryTokenDao()
    // Note the argument order: this function takes feedType before includeDeleted, while the
    // mediator takes includeDeleted first, as getCommunityFeedPagedList does.
    val mediator = CommunityFeedRxRemoteMediator(communityId, sortOption.apiKey, includeDeleted, feedType.apiKey, emptyList(), tokenDao)
    val factory = feedFactory(tokenDao, mediator.primaryKeys(), includeDeleted)
    return Pager(pagingConfig(), remoteMediator = mediator, pagingSourceFactory = factory.asPagingSourceFactory())
        .flowable.toExternalPagingData()
}

internal fun PostRepository.getCommunityPostPagingData(
    communityId: String,
    sortOption: AmityCommunityFeedSortOption,
    feedType: AmityFeedType,
    includeDeleted: Boolean?,
    postTypes: List<AmityPost.DataType>
): Flowable<PagingData<AmityPost>> {
    val tokenDao = UserDatabase.get().communityFeedQueryTokenDao()
    // Same token DAO as the community feed; postTypes is the only extra argument, passed straight
    // to the mediator.
    val mediator = CommunityPostRxRemoteMediator(communityId, sortOption.apiKey, includeDeleted, feedType.apiKey, postTypes, tokenDao)
    val factory = feedFactory(tokenDao, mediator.primaryKeys(), includeDeleted)
    return Pager(pagingConfig(), remoteMediator = mediator, pagingSourceFactory = factory.asPagingSourceFactory())
        .flowable.toExternalPagingData()
}
