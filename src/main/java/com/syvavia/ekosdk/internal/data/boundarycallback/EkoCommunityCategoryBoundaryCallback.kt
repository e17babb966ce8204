/*
 * Keeps a paged list of community categories fed from the socket API, fetching the next page only
 * once the item that ends the current page has been read. The first page is requested at
 * construction. Each response stores its next token under the id of its last matching category,
 * and apply, called per item, sends that token when it reaches that id. All requests run on one
 * single-thread executor shared by every instance.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.arch.core.util.Function
import androidx.core.util.Pair
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategory
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityCategorySortOption
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoCommunityCategoryListDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CommunityCategoryQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommunityCategoriesQueryRequest
import com.github.davidmoten.rx2.RetryWhen
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import timber.log.Timber
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A null isDeleted lets a category of either deleted state end a page; true or false accepts only
 * categories with that flag.
 */
internal class EkoCommunityCategoryBoundaryCallback(
        private val sortOption: AmityCommunityCategorySortOption,
        private val isDeleted: Boolean?,
        pageSize: Int,
        private val delaySubject: Subject<Boolean>
) : Function<AmityCommunityCategory, AmityCommunityCategory>, EkoBoundaryCallback<AmityCommunityCategory>(pageSize) {

    /**
     * Category Id -> Pair{ Token, boolean(Has the token already been requested?) }
     */
    val categoryIdAndTokenMap = mutableMapOf<String, Pair<String, Boolean>>()
    /**
     * Ids already passed through apply, so a token that arrives after its page-end item was read
     * can still start the next load at once.
     */
    private val categoryIdSet = HashSet<String>()

    init {
        onFirstLoaded()
    }

    companion object {
        private val SINGLE_THREAD_EXECUTOR: Executor = Executors.newSingleThreadExecutor()
    }

    private fun call(
            options: CommunityCategoriesQueryRequest.CommunityCategoriesQueryOptions)
            : Completable {
        // A failed request is retried up to three more times, waiting 1 s, then 1.5 s, then 2.25 s
        // (factor 1.5, capped at 10 s), and each back-off is logged.
        return EkoSocket.call<EkoCommunityCategoryListDto>(
                Call.create(
                        CommunityCategoriesQueryRequest(sortOption.apiKey, options = options), CommunityCategoryQueryConverter()))
                .doOnSuccess { dto ->
                    dto.results?.let {
                        if (it.isNotEmpty()) {
                            // Reversed so that firstOrNull finds the last item on the page that
                            // passes the deleted filter; e.g. results [a, b, c] with isDeleted =
                            // false and c deleted give b as the id that triggers the next page.
                            val list = it.asReversed()
                            val deletedFilter = list.firstOrNull { isDeleted == null || isDeleted == it.deleted }
                            val categoryId = deletedFilter?.categoryId
                            val token = dto.token.next
                            if (token.isNullOrEmpty().not()) {
                                if (categoryId.isNullOrEmpty().not()) {
                                    // Stored as not yet requested, so mapByCategory may send it
                                    // once.
                                    categoryIdAndTokenMap[categoryId!!] = Pair(token, false)
                                    if (categoryIdSet.contains(categoryId)) {
                                        //Category is already requested, trigger calling for the token again
                                        mapByCategory(categoryId)
                                    }
                                } else {
                                    // No item on the page passes the filter, so no item could
                                    // trigger the next page; it is fetched straight away instead.
                                    call(CommunityCategoriesQueryRequest.CommunityCategoriesQueryOptions().apply { this.token = token })
                                            .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                                            .subscribe(this)
                                }
                            }
                        }
                    }
                }
                .retryWhen(RetryWhen.maxRetries(3)
                        .exponentialBackoff(1L, 10L, TimeUnit.SECONDS, 1.5)
                        .action { errorAndDuration ->
                            Timber.tag(javaClass.name).e(errorAndDuration.throwable(), "an error occurred, back-off for durationMs:%s", errorAndDuration.durationMs())
                        }
                        .build())
                .ignoreElement()
    }

    private fun mapByCategory(categoryId: String) {
        categoryIdAndTokenMap[categoryId]?.let { categoryIdAndTokenMapNonNull ->
            if (categoryIdAndTokenMapNonNull.first.isNullOrEmpty().not() && categoryIdAndTokenMapNonNull.second != true) {
                // The flag is set on subscribe so a repeated apply for the same id skips the
                // token, and it is cleared on error so a later apply can try again.
                call(CommunityCategoriesQueryRequest.CommunityCategoriesQueryOptions().apply { token = categoryIdAndTokenMapNonNull.first })
                        .doOnSubscribe { categoryIdAndTokenMap[categoryId] = Pair(categoryIdAndTokenMapNonNull.first, true) }
                        .doOnError { categoryIdAndTokenMap[categoryId] = Pair(categoryIdAndTokenMapNonNull.first, false) }
                        .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                        .subscribe(this)
            }
        }
    }

    /**
     * Left empty: further pages are driven from apply, not from the paging callbacks.
     */
    override fun onZeroItemsLoaded() {
    }

    override fun onItemAtFrontLoaded(itemAtFront: AmityCommunityCategory) {
    }

    override fun onFirstLoaded() {
        Timber.tag(javaClass.name).i("onFirstLoaded")

        val options = CommunityCategoriesQueryRequest.CommunityCategoriesQueryOptions()
        options.limit = pageSize
        // delaySubject completes whether the first load succeeds or fails, so its observers are
        // told in both cases.
        call(options)
                .doOnComplete { delaySubject.onComplete() }
                .doOnError { delaySubject.onComplete() }
                .subscribeOn(Schedulers.from(SINGLE_THREAD_EXECUTOR))
                .subscribe(this)
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityCommunityCategory) {
    }

    /**
     * Returns the item unchanged; the side effect records its id and requests the next page if
     * this id ends a loaded page with an unused token.
     */
    override fun apply(input: AmityCommunityCategory): AmityCommunityCategory {
        categoryIdSet.add(input.categoryId)
        mapByCategory(input.categoryId)
        return input
    }
}
