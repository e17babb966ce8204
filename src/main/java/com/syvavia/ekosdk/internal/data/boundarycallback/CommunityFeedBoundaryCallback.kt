/*
 * Fetches community feed pages over the socket and keeps their post ids and paging tokens in one
 * stored row with page number 1, so the paging state lives in the database, not in this object.
 * Creation asks for the first page. onItemAtEndLoaded reads the row and asks for its next token if
 * one is set and hasn't already been asked for. A reply with no previous token overwrites the row,
 * and any other reply is appended to the ids already stored. requestedNext remembers the last
 * token asked for and is cleared when that request fails.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.social.feed.AmityPost
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoPostQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.PostQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommunityFeedQueryRequest
import com.syvavia.ekosdk.internal.api.socket.request.FeedQueryOptions
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.CommunityFeedQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.CommunityFeedQueryTokenEntity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * Loads a community's feed page by page as the list reaches its end. Every fetched page is merged
 * into one stored token row (page 1) keyed by community, sort option, feed type and deleted flag,
 * in load order.
 */
internal class CommunityFeedBoundaryCallback(private val communityId: String,
                                             private val sortOption: String,
                                             private val isDeleted: Boolean?,
                                             private val feedType: String,
                                             val pageSize: Int) : PagedList.BoundaryCallback<AmityPost>() {

    private val tokenDao: CommunityFeedQueryTokenDao = UserDatabase.get().communityFeedQueryTokenDao()

    /**
     * The last next-token requested; getAndSet lets only the first end callback for a given token
     * start a request.
     */
    private val requestedNext = AtomicReference<String?>(null)

    init {
        onFirstLoaded()
    }

    fun primaryKeys(): Map<String, Any?> {
        // A null isDeleted becomes an empty string, as it does when the entity is built in call,
        // so this lookup finds the row written there.
        return mapOf("communityId" to communityId, "sortBy" to sortOption, "feedType" to feedType, "isDeleted" to (isDeleted?.toString() ?: ""), "postTypes" to "")
    }

    private fun request(options: FeedQueryOptions): CommunityFeedQueryRequest {
        return CommunityFeedQueryRequest(communityId, sortOption, isDeleted, "community", feedType, null, options)
    }

    private fun call(request: CommunityFeedQueryRequest): Completable {
        return EkoSocket
                .call<EkoPostQueryDto>(Call.create(request, PostQueryConverter()))
                .doOnSuccess { dto ->
                    val entity = CommunityFeedQueryTokenEntity(communityId, sortOption, feedType, isDeleted?.toString() ?: "", "")
                    entity.pageNumber = 1
                    entity.next = dto.paging?.next
                    entity.previous = dto.paging?.previous
                    entity.ids = dto.posts?.map { it.postId }
                    entity.updatedAt = AmityCoreClient.getServerTime()
                    // The first page replaces the stored row; a later one is appended to it.
                    if (dto.paging?.previous == null) {
                        tokenDao.insertToken(entity)
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                    } else {
                        updateQueryToken(entity)
                    }
                }
                .ignoreElement()
    }

    private fun onFirstLoaded() {
        call(request(FeedQueryOptions(limit = pageSize)))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private fun updateQueryToken(token: CommunityFeedQueryTokenEntity) {
        tokenDao.getQueryTokenByPageNumber(primaryKeys(), 1)
                .flatMapCompletable { topToken ->
                    val ids = arrayListOf<String>()
                    // Stored ids come first and then the new page. For example, [a, b] plus a page
                    // of [c] gives [a, b, c], and the saved row carries this page's next and
                    // previous tokens.
                    ids.addAll(topToken.ids)
                    ids.addAll(token.ids)
                    token.ids = ids
                    tokenDao.insertToken(token)
                }.subscribeOn(Schedulers.io())
                .subscribe()
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityPost) {
        // Nothing is requested if the row has no next token or if that token is the one already
        // requested; a failed request clears requestedNext so the same token can be tried again.
        tokenDao.getQueryTokenByPageNumber(primaryKeys(), 1)
                .filter { !it.next.isNullOrEmpty() && requestedNext.getAndSet(it.next) != it.next }
                .flatMapCompletable { token ->
                    call(request(FeedQueryOptions(next = token.next!!)))
                            .doOnError { requestedNext.compareAndSet(token.next, null) }
                }.subscribeOn(Schedulers.io())
                .subscribe()
    }
}
