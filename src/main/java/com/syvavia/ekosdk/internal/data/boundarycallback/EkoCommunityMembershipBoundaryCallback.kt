/*
 * Loads the members of one community page by page and caches them in the local database as a
 * single page-one token row per filter combination. The first page is requested at construction.
 * When the list reaches its end, the stored next token is read back and the following page is
 * fetched. Each response either replaces the row (first page) or is merged into it, so the row's
 * ids grow in list order and its next token points past the last fetched page.
 */
package com.syvavia.ekosdk.internal.data.boundarycallback

import androidx.paging.PagedList
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMember
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.CommunityListQueryDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CommunityMembershipQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommunityMembershipQueryRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.CommunityMemberQueryTokenDao
import com.syvavia.ekosdk.internal.data.model.CommunityMemberQueryTokenEntity
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

internal class EkoCommunityMembershipBoundaryCallback(
        private val communityId: String,
        private val memberships: List<String>?,
        private val roles: List<String>?,
        private val sortOption: String,
        val pageSize: Int

) : PagedList.BoundaryCallback<AmityCommunityMember>() {

    private val tokenDao: CommunityMemberQueryTokenDao

    // Next tokens already requested, so one page is fetched only once.
    private val requestedNextTokens = mutableSetOf<String>()

    init {
        onFirstLoaded()
        tokenDao = UserDatabase.get().communityMemberQueryTokenDao()
    }
    /**
     * Queries community memberships and stores the paging token into the cache database.
     * Used for the first load and when the list is scrolled to its end.
     */
    private fun call(request: CommunityMembershipQueryRequest): Completable {
        return EkoSocket.call<CommunityListQueryDto>(Call.create(request, CommunityMembershipQueryConverter()))
                .doOnSuccess {
                    // Rows are keyed by the filters as strings: a list becomes its toString form,
                    // e.g. [member], and null becomes an empty string. updateQueryToken and
                    // onItemAtEndLoaded build the same strings to find this row.
                    val entity = CommunityMemberQueryTokenEntity().apply {
                        this.communityId = this@EkoCommunityMembershipBoundaryCallback.communityId
                        this.memberships = this@EkoCommunityMembershipBoundaryCallback.memberships?.toString()
                                ?: ""
                        this.roles = this@EkoCommunityMembershipBoundaryCallback.roles?.toString()
                                ?: ""
                        this.sortOption = this@EkoCommunityMembershipBoundaryCallback.sortOption
                        // Always 1, because every page is folded into this one row.
                        this.pageNumber = 1
                        this.next = it.paging?.next
                        this.previous = it.paging?.previous
                        this.ids = it.communityUsers?.map { it.id } ?: emptyList()
                        this.updatedAt = AmityCoreClient.getServerTime()
                    }

                    // A null previous token marks the first page, whose row replaces any earlier
                    // one; later pages go through the merge.
                    if (it.paging?.previous == null)
                        tokenDao.insertToken(entity).subscribeOn(Schedulers.io()).subscribe()
                    else {
                        updateQueryToken(entity)
                    }
                }.ignoreElement()
    }

    private fun onFirstLoaded() {
        // pageSize is the limit and no token is sent, so the request asks for the first page.
        call(CommunityMembershipQueryRequest(this.communityId, this.memberships, this.roles, this.sortOption, CommunityMembershipQueryRequest.CommunityMembershipQueryOptions(pageSize)))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    private fun updateQueryToken(
            token: CommunityMemberQueryTokenEntity) {
        val criteria = mapOf(
                "communityId" to this.communityId,
                "memberships" to (this.memberships?.toString() ?: ""),
                "roles" to (this.roles?.toString() ?: ""),
                "sortOption" to this.sortOption)
        tokenDao.getQueryTokenByPageNumber(criteria, 1)
                .flatMapCompletable {
                    // Earlier ids go in front, e.g. stored [u1, u2] plus new page [u3] gives [u1,
                    // u2, u3]. The saved row takes the newest next and previous tokens.
                    token.ids.addAll(0, it.ids)
                    tokenDao.insertToken(token)
                }
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    override fun onItemAtEndLoaded(itemAtEnd: AmityCommunityMember) {
        val criteria = mapOf(
                "communityId" to this.communityId,
                "memberships" to (this.memberships?.toString() ?: ""),
                "roles" to (this.roles?.toString() ?: ""),
                "sortOption" to this.sortOption)

        tokenDao.getQueryTokenByPageNumber(criteria, 1)
                .filter { !it.next.isNullOrEmpty() && synchronized(requestedNextTokens) { requestedNextTokens.add(it.next!!) } }
                .flatMapCompletable { responseToken ->
                    call(CommunityMembershipQueryRequest(this.communityId,
                            this.memberships,
                            this.roles,
                            this.sortOption,
                            CommunityMembershipQueryRequest.CommunityMembershipQueryOptions(nextToken = responseToken.next!!)))
                            .doOnError { synchronized(requestedNextTokens) { requestedNextTokens.remove(responseToken.next!!) } }
                }.subscribeOn(Schedulers.io()).subscribe()
    }
}
