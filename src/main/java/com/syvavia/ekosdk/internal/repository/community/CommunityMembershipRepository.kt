/*
 * Serves a community's members in two ways and sends membership changes.
 * getCommunityMembershipCollection builds a PagedList from the stored membership rows, with a
 * boundary callback that fetches more when the list runs out. searchCommunityMembershipPagingData
 * builds PagingData through a Pager: a remote mediator fetches by keyword, and each paging source
 * reads the stored rows for the same arguments. Both paths map each row to AmityCommunityMember
 * through CommunityMembershipRepositoryHelper, which attaches the stored user. The six change
 * methods each send one socket request and discard the converted reply, so callers see only
 * completion or error.
 */
package com.syvavia.ekosdk.internal.repository.community

import androidx.paging.PagedList
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.flowable
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMember
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMembershipFilter
import com.elvivik.socialcloud.sdk.social.community.AmityCommunityMembershipSortOption
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.community.membership.query.AmityCommunityMembership
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CommunityListQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommunityAddRolesRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityAddUsersRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityBanUsersRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityRemoveRolesRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityRemoveUsersRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommunityUnBanUsersRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.EkoCommunityMembershipBoundaryCallback
import com.syvavia.ekosdk.internal.data.dao.getAll
import com.syvavia.ekosdk.internal.repository.community.helper.CommunityMembershipRepositoryHelper
import io.reactivex.Completable
import io.reactivex.Flowable
import java.util.concurrent.Executors

/**
 * The members of a community: paged lists from the local store filled from the server, and the
 * membership changes (add, remove, ban, unban, roles), whose replies are stored.
 */
@OptIn(androidx.paging.ExperimentalPagingApi::class)
internal class CommunityMembershipRepository : EkoObjectRepository() {

    fun getCommunityMembershipCollection(
        communityId: String,
        roles: List<String>?,
        filter: AmityCommunityMembershipFilter,
        sortBy: AmityCommunityMembershipSortOption
    ): Flowable<PagedList<AmityCommunityMember>> {
        // takeIf turns an empty list into null, so filter.memberships = [] gives null, and that
        // same value goes to both the DAO query and the boundary callback, keeping the stored
        // query and the fetched pages on one filter.
        val memberships = filter.memberships.takeIf { it.isNotEmpty() }
        // DataSource.Factory.map converts each row as its page loads, and each conversion reads
        // the member's user from local storage.
        val factory = UserDatabase.get().communityMembershipDao()
            .getAll(communityId, memberships, roles, sortBy)
            .map(CommunityMembershipRepositoryHelper.factoryMapper)
        // The callback gets the sort option's apiKey, where the DAO got the option itself, and
        // DEFAULT_PAGE_SIZE as its page size.
        val boundaryCallback = EkoCommunityMembershipBoundaryCallback(
            communityId,
            memberships,
            roles,
            sortBy.apiKey,
            DEFAULT_PAGE_SIZE
        )
        // The factory supplies the stored rows; the callback is what reacts when the list reaches
        // the end of them.
        return createRxCollectionWithBoundaryCallback(factory, boundaryCallback)
    }

    /**
     * The mediator and the pagingSourceFactory receive the same communityId, roles, memberships
     * and keyword, so what is fetched and what is read back describe one search; a change to one
     * argument list must be made in both.
     */
    fun searchCommunityMembershipPagingData(
        communityId: String,
        roles: AmityRoles,
        memberships: List<AmityCommunityMembership>?,
        keyword: String
    ): Flowable<PagingData<AmityCommunityMember>> {
        // Placeholders are off, so the list holds only loaded members and no null slots for
        // unloaded ones.
        return Pager(
            PagingConfig(
                pageSize = DEFAULT_PAGE_SIZE,
                enablePlaceholders = false
            ),
            remoteMediator = SearchMembershipRxRemoteMediator(
                communityId,
                roles,
                memberships,
                keyword,
                UserDatabase.get().queryTokenDao()
            ),
            pagingSourceFactory = {
                UserDatabase.get().communityMembersPagingDao()
                    .searchCommunityMembership(communityId, roles, memberships, keyword)
            }
        ).flowable.map { pagingData ->
            pagingData.map(pagingMapExecutor) {
                // This runs on pagingMapExecutor, not the caller's thread, because mapping reads
                // the user row from the database synchronously.
                CommunityMembershipRepositoryHelper.mapToExternalModel(it)
            }
        }
    }

    /**
     * Each change method sends one request, converts the reply with CommunityListQueryConverter
     * and drops it with ignoreElement; a failed call surfaces as the Completable's error.
     */
    fun addUsers(communityId: String, userIds: List<String>): Completable {
        return EkoSocket.call(Call.create(CommunityAddUsersRequest(communityId, userIds), CommunityListQueryConverter()))
            .ignoreElement()
    }

    fun removeUsers(communityId: String, userIds: List<String>): Completable {
        return EkoSocket.call(Call.create(CommunityRemoveUsersRequest(communityId, userIds), CommunityListQueryConverter()))
            .ignoreElement()
    }

    fun banUsers(communityId: String, userIds: List<String>): Completable {
        return EkoSocket.call(Call.create(CommunityBanUsersRequest(communityId, userIds), CommunityListQueryConverter()))
            .ignoreElement()
    }

    fun unbanUsers(communityId: String, userIds: List<String>): Completable {
        return EkoSocket.call(Call.create(CommunityUnBanUsersRequest(communityId, userIds), CommunityListQueryConverter()))
            .ignoreElement()
    }

    /**
     * Unlike the user calls, role calls carry both the role names and the user ids in one request.
     */
    fun addRoles(communityId: String, roles: List<String>, userIds: List<String>): Completable {
        return EkoSocket.call(Call.create(CommunityAddRolesRequest(communityId, roles, userIds), CommunityListQueryConverter()))
            .ignoreElement()
    }

    fun removeRoles(communityId: String, roles: List<String>, userIds: List<String>): Completable {
        return EkoSocket.call(Call.create(CommunityRemoveRolesRequest(communityId, roles, userIds), CommunityListQueryConverter()))
            .ignoreElement()
    }

    /**
     * Being in the companion, the executor is shared by every instance and every search; its
     * single thread runs all search-result mapping one item at a time.
     */
    private companion object {
        val pagingMapExecutor = Executors.newSingleThreadExecutor()
    }
}
