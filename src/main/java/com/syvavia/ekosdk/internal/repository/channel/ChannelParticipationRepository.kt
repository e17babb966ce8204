/*
 * Handles a user's part in chat channels: marking a channel as being read or not, adding and
 * removing members over the socket, and serving member lists from the local database. A
 * read-status change writes the local tables first and then sends the socket request, but only
 * when the stored status differs from the target. Member lists are built either with a Paging 3
 * Pager plus a remote mediator or with a legacy PagedList plus a boundary callback. In every list
 * and in getUser, each stored row goes through the user-attaching helper and then the mapping
 * helper to become an AmityChannelMember.
 */
package com.syvavia.ekosdk.internal.repository.channel

import androidx.paging.PagedList
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.flowable

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMember
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembership
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipFilter
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelMembershipSortOption
import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.permission.AmityRoles
import com.elvivik.socialcloud.sdk.core.permission.ChannelMembership
import com.syvavia.ekosdk.EkoChannelReadStatus
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ChannelAndMemberSingleConverter
import com.syvavia.ekosdk.internal.api.socket.request.ChannelAddUsersRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelRemoveUsersRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelStartReadingRequest
import com.syvavia.ekosdk.internal.api.socket.request.ChannelStopReadingRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.EkoChannelMembershipBoundaryCallback
import com.syvavia.ekosdk.internal.repository.channel.helper.AttachUserToChannelMembershipHelper
import com.syvavia.ekosdk.internal.repository.channel.helper.MapToEkoChannelMembershipModelHelper

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.Executors

/**
 * These executors are top-level and so shared by every repository instance and every PagingData
 * stream; all user-attaching work runs on one thread and all mapping work on another.
 */
private val attachUserExecutor = Executors.newSingleThreadExecutor()
private val mapMembershipExecutor = Executors.newSingleThreadExecutor()

@OptIn(androidx.paging.ExperimentalPagingApi::class)
internal class ChannelParticipationRepository : EkoObjectRepository() {

    // Fire and forget: the subscription is made here and not returned, so callers get no
    // completion or error signal.
    internal fun startReading(channelId: String) {
        val channelDao = UserDatabase.get().channelDao()
        val channelExtraDao = UserDatabase.get().channelExtraDao()
        // mark the channel as being read locally before notifying the server
        val updateStatusCompletable = Completable.fromAction {
            // Clears the unread count and sets READING together, before the server is told.
            channelDao.resetUnreadCount(channelId)
            channelExtraDao.updateReadStatus(channelId, EkoChannelReadStatus.READING)
        }
        val channelStartReadingCompletable =
            EkoSocket.rpc(ChannelStartReadingRequest(channelId)).ignoreElement()
        // concatWith runs the RPC only after the local update completes; if the local update
        // throws, the RPC is never sent.
        val startReadingCompletable =
            updateStatusCompletable.concatWith(channelStartReadingCompletable)

        // Only the first emitted row is checked, and the filter drops it when it is already
        // READING, so repeated calls for a channel being read send no RPC.
        channelExtraDao.getById(channelId)
            .firstElement()
            .filter { it.readStatus != EkoChannelReadStatus.READING }
            .flatMapCompletable { startReadingCompletable }
            .onErrorResumeNext {
                // On a ban error, the current user's membership is handled as banned first, and
                // then the same error is emitted again.
                if (AmityError.USER_IS_BANNED == AmityError.from(it)) {
                    ChannelRepository().handleMembershipBanned(channelId, AmityCoreClient.getUserId())
                        .andThen(Completable.error(it))
                } else {
                    Completable.error(it)
                }
            }
            .subscribeOn(
                Schedulers.io()
            )
            .subscribe()
    }

    internal fun stopReading(channelId: String) {
        val channelExtraDao = UserDatabase.get().channelExtraDao()
        // mark the channel as no longer being read locally before notifying the server
        val updateStatusCompletable = Completable.fromAction {
            channelExtraDao.updateReadStatus(channelId, EkoChannelReadStatus.NOT_READING)
        }
        val channelStopReadingCompletable = EkoSocket.rpc(ChannelStopReadingRequest(channelId)).ignoreElement()
        val stopReadingCompletable =
            updateStatusCompletable.concatWith(channelStopReadingCompletable)

        // Same check as in startReading, but against NOT_READING and with no ban handling.
        channelExtraDao.getById(channelId)
            .firstElement()
            .filter { it.readStatus != EkoChannelReadStatus.NOT_READING }
            .flatMapCompletable { stopReadingCompletable }
            .subscribeOn(
                Schedulers.io()
            )
            .subscribe()
    }

    // Nothing is sent until the caller subscribes; the converter turns the response into channel
    // and member data, which is then attached and mapped into the returned channel.
    internal fun addUsers(channelId: String, userIds: List<String>): Single<AmityChannel> {
        val repository = ChannelRepository()
        return EkoSocket.call(
            Call.create(
                ChannelAddUsersRequest(channelId, userIds),
                ChannelAndMemberSingleConverter()
            )
        )
            .map(repository::attachDataToChannel)
            .map(repository::mapToExternalModel)
    }

    fun searchChannelMembershipPagingData(
        channelId: String,
        roles: AmityRoles,
        filters: List<AmityChannelMembership>,
        keyword: String?
    ): Flowable<PagingData<AmityChannelMember>> {
        // The remote mediator loads search pages into the database and keeps its token through
        // queryTokenDao, while the paging source reads local rows with the same channel, roles,
        // filters and keyword, so the results shown always come from the local tables.
        return Pager(
            PagingConfig(
                pageSize = DEFAULT_PAGE_SIZE,
                enablePlaceholders = false
            ),
            remoteMediator = SearchMembershipRxRemoteMediator(
                channelId,
                roles,
                filters,
                keyword,
                UserDatabase.get().queryTokenDao()
            ),
            pagingSourceFactory = {
                UserDatabase.get().channelMembersPagingDao()
                    .searchChannelMembership(channelId, roles, filters, keyword)
            }
        ).flowable.map { pagingData ->
            pagingData.map(attachUserExecutor) {
                // Every item gets new helper instances; user attaching runs on attachUserExecutor,
                // and mapping runs afterwards on mapMembershipExecutor.
                AttachUserToChannelMembershipHelper().apply(it)
            }.map(mapMembershipExecutor) {
                MapToEkoChannelMembershipModelHelper().apply(it)
            }
        }
    }

    fun getChannelMembershipPagingData(
        channelId: String,
        roles: AmityRoles,
        filter: AmityChannelMembershipFilter,
        sortOption: AmityChannelMembershipSortOption
    ): Flowable<PagingData<AmityChannelMember>> {
        // The mediator receives sortOption.apiKey for the server, while the paging source takes
        // the sortOption itself; the filter is split into its memberships and its isMuted flag for
        // the local query.
        return Pager(
            PagingConfig(
                pageSize = DEFAULT_PAGE_SIZE,
                enablePlaceholders = false
            ),
            remoteMediator = ChannelMembershipRxRemoteMediator(
                channelId,
                roles,
                filter,
                sortOption.apiKey,
                UserDatabase.get().channelMembershipQueryTokenDao()
            ),
            pagingSourceFactory = {
                UserDatabase.get()
                    .channelMembershipDao()
                    .getPagingSource(
                        channelId,
                        roles,
                        filter.memberships,
                        filter.isMuted,
                        sortOption
                    )
            }
        ).flowable.map { pagingData ->
            pagingData.map(attachUserExecutor) {
                AttachUserToChannelMembershipHelper().apply(it)
            }.map(mapMembershipExecutor) {
                MapToEkoChannelMembershipModelHelper().apply(it)
            }
        }
    }

    fun getChannelMembershipPagedList(
        channelId: String,
        roles: AmityRoles,
        filter: AmityChannelMembershipFilter,
        sortOption: AmityChannelMembershipSortOption
    ): Flowable<PagedList<AmityChannelMember>> {
        // The legacy path maps the DataSource.Factory with one shared instance of each helper
        // instead of a new instance per item.
        val dataSourceFactory =
            UserDatabase.get().channelMembershipDao().getDataSource(
                channelId,
                roles,
                filter.memberships,
                filter.isMuted,
                sortOption
            ).map(AttachUserToChannelMembershipHelper())
                .map(MapToEkoChannelMembershipModelHelper())

        // The boundary callback takes the same channel, roles, filter and sort as the local query,
        // so the rows it fetches match that query; it uses the same DEFAULT_PAGE_SIZE as the Pager
        // paths.
        val boundaryCallback = EkoChannelMembershipBoundaryCallback(
            channelId,
            roles,
            filter,
            sortOption,
            DEFAULT_PAGE_SIZE
        )

        return createRxCollectionWithBoundaryCallback(dataSourceFactory, boundaryCallback)
    }

    // Reads the membership row from the local database only; this method sends no network request.
    internal fun getUser(channelId: String, userId: String): Flowable<AmityChannelMember> {
        return UserDatabase.get()
            .channelMembershipDao()
            .getByChannelIdAndUserId(channelId, userId)
            .map {
                AttachUserToChannelMembershipHelper().apply(it)
            }
            .map {
                MapToEkoChannelMembershipModelHelper().apply(it)
            }
    }

    // Mirrors addUsers with a remove request; it returns the channel as the server reports it
    // after removal.
    internal fun removeUsers(channelId: String, userIds: List<String>): Single<AmityChannel> {
        val repository = ChannelRepository()
        return EkoSocket.call(
            Call.create(
                ChannelRemoveUsersRequest(channelId, userIds),
                ChannelAndMemberSingleConverter()
            )
        )
            .map(repository::attachDataToChannel)
            .map(repository::mapToExternalModel)
    }

    // Drops MUTED and returns the apiKey of each remaining value; for example, a filter holding
    // MUTED and one other value yields a list with only that value's apiKey, and a filter of only
    // MUTED yields an empty list.
    private fun getFilters(filters: ChannelMembership): List<String> {
        val tmpList = filters.filter { it != AmityChannelMembership.MUTED }
        return ChannelMembership(tmpList).map { it.apiKey }
    }

    // Returns true if any entry is MUTED; used with getFilters, this splits one membership filter
    // into a list of keys and a muted flag.
    private fun isMuted(filters: ChannelMembership): Boolean {
        return filters.any { it == AmityChannelMembership.MUTED }
    }
}
