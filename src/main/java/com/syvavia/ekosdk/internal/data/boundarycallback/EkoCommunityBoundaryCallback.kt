/*
 * Sends community list queries through EkoSocket and keeps only the reply's paging.next in
 * nextToken. The first query is sent from init, and each later one from onItemAtEndLoaded with the
 * stored token. The token is cleared while a page loads and restored if the page fails. Every
 * query is subscribed on one thread shared by all instances, with this callback as its observer.
 * apply returns each community unchanged.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.arch.core.util.Function
import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityFilter
import com.elvivik.socialcloud.sdk.social.community.AmityCommunitySortOption
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.CommunityListQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CommunityListQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommunityQueryRequest
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import timber.log.Timber
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Pages communities of a keyword, category and membership filter from the server into local
 * storage: the first page when created, the next page when the end of the loaded list is reached.
 */
internal class EkoCommunityBoundaryCallback(
        private val keyword: String,
        private val categoryId: String,
        private val filter: AmityCommunityFilter,
        private val sortBy: AmityCommunitySortOption,
        private val isDeleted: Boolean?,
        pageSize: Int,
        private val delaySubject: Subject<Boolean>
) : Function<AmityCommunity, AmityCommunity>, EkoBoundaryCallback<AmityCommunity>(pageSize) {

    @Volatile
    private var nextToken: String? = null

    /**
     * This block comes after nextToken's declaration, so the field is already null and its
     * initializer cannot overwrite a token set by an early reply.
     */
    init {
        onFirstLoaded()
    }

    companion object {
        /**
         * This executor lives in the companion object, so queries from all instances are
         * subscribed on this single thread, one after another.
         */
        private val SINGLE_THREAD_EXECUTOR: Executor = Executors.newSingleThreadExecutor()
    }

    private fun call(options: CommunityQueryRequest.CommunityQueryOptions): Completable {
        // An empty keyword or category id becomes null in the request instead of being sent as an
        // empty string.
        val request = CommunityQueryRequest(keyword.ifEmpty { null }, categoryId.ifEmpty { null }, filter.apiKey,
                sortBy.apiKey, isDeleted, options)
        // A reply with no paging, or no next, stores null, and that ends paging. The community
        // list itself is not passed on to the subscriber.
        return EkoSocket.call<CommunityListQueryDto>(Call.create(request, CommunityListQueryConverter()))
                .doOnSuccess { dto -> nextToken = dto.paging?.next }
                .ignoreElement()
    }

    /**
     * No request is made here, because init has already sent the first one.
     */
    override fun onZeroItemsLoaded() {
    }

    override fun onItemAtFrontLoaded(itemAtFront: AmityCommunity) {
    }

    override fun onFirstLoaded() {
        Timber.tag(javaClass.name).i("onFirstLoaded")
        // The first page asks for pageSize items with no token. delaySubject is completed on both
        // success and failure, so waiters are released either way.
        call(CommunityQueryRequest.CommunityQueryOptions(limit = pageSize))
                .doOnComplete { delaySubject.onComplete() }
                .doOnError { delaySubject.onComplete() }
                .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                .subscribe(this)
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityCommunity) {
        // The volatile token is copied once, since the reply thread may replace it.
        val token = nextToken
        if (!token.isNullOrEmpty()) {
            // For example, with token "p2" the field is cleared and p2 is sent. A second end call
            // before the reply arrives sees null and sends nothing. Success stores the reply's
            // next; failure restores "p2".
            nextToken = null
            // Each later page also asks for pageSize items.
            call(CommunityQueryRequest.CommunityQueryOptions(limit = pageSize, token = token))
                    .doOnError { nextToken = token }
                    .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                    .subscribe(this)
        }
    }

    /**
     * This function is the identity: each community is returned as given.
     */
    override fun apply(input: AmityCommunity): AmityCommunity {
        return input
    }
}
