/*
 * Sends a single recommended-community query when the callback is built. On success, it rewrites
 * the recommended community table from the reply and only then completes delaySubject. None of the
 * paging callbacks requests anything, so the stored list comes from that one reply.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.arch.core.util.Function
import com.elvivik.socialcloud.sdk.social.community.AmityCommunity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.CommunityListQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CommunityListQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommunityRecommendedQueryRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.RecommendedCommunityEntity
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.Subject
import timber.log.Timber

/**
 * Loads the recommended communities once (one list of up to pageSize) and stores which communities are
 * recommended, in reply order.
 */
internal class EkoRecommendedCommunityBoundaryCallback(
        pageSize: Int,
        private val delaySubject: Subject<Boolean>
) : Function<AmityCommunity, AmityCommunity>, EkoBoundaryCallback<AmityCommunity>(pageSize) {

    init {
        onFirstLoaded()
    }

    /**
     * Nothing is requested here; the only request is made from init.
     */
    override fun onZeroItemsLoaded() {
    }

    override fun onItemAtFrontLoaded(itemAtFront: AmityCommunity) {
    }

    /**
     * There are no further pages, because the reply is stored whole as one list.
     */
    override fun onItemAtEndLoaded(itemAtEnd: AmityCommunity) {
    }

    override fun onFirstLoaded() {
        Timber.tag(javaClass.name).i("onFirstLoaded")
        // doOnComplete sits after doOnSuccess, so delaySubject completes only once the table has
        // been rewritten. On failure it still completes, and the old rows are left as they were.
        EkoSocket.call<CommunityListQueryDto>(Call.create(CommunityRecommendedQueryRequest(pageSize), CommunityListQueryConverter()))
                .doOnSuccess { dto ->
                    val dao = UserDatabase.get().recommendedCommunityDao()
                    // The table is emptied first so communities no longer recommended disappear.
                    // An empty reply leaves the table empty.
                    dao.deleteAll()
                    // Communities with no id are skipped, and mapNotNull keeps reply order; for
                    // example, ids [c1, null, c3] store rows c1 and c3.
                    dao.insert(dto.communities.mapNotNull { community ->
                        community.communityId?.let { id -> RecommendedCommunityEntity().apply { communityId = id } }
                    })
                }
                .ignoreElement()
                .doOnComplete { delaySubject.onComplete() }
                .doOnError { delaySubject.onComplete() }
                .subscribeOn(Schedulers.io())
                .subscribe(this)
    }

    /**
     * This is the identity mapping, and each community comes back unchanged.
     */
    override fun apply(input: AmityCommunity): AmityCommunity {
        return input
    }
}
