/*
 * Builds the public AmityChannel values for the SDK from socket calls and the local UserDatabase.
 * Create, update and join send a request through EkoSocket with a response converter. Each
 * resulting EkoChannelEntity then goes through attachDataToChannel, which fills in the avatar file
 * from the local file table, and then through mapToExternalModel, always in that order. Reading
 * paths observe the database: a single channel, the total unread count, and two paging variants (a
 * PagedList driven by a boundary callback, and a Paging 3 Pager driven by a remote mediator).
 * Join, leave and ban handling also write the current user's membership row locally.
 */
package com.syvavia.ekosdk.internal.repository.channel

import androidx.arch.core.util.Function
import androidx.paging.ExperimentalPagingApi
import androidx.paging.Pager
import androidx.paging.PagedList
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.flowable
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannel
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelCreator
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelFilter
import com.elvivik.socialcloud.sdk.chat.channel.AmityChannelSortOption
import com.elvivik.socialcloud.sdk.chat.channel.ChannelCreateOption
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.user.AmityMembershipType
import com.elvivik.socialcloud.sdk.socket.AmitySocketException
import com.elvivik.socialcloud.sdk.socket.model.SocketResponse
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.EkoChannelEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.ChannelAndMemberSingleConverter
import com.syvavia.ekosdk.internal.api.socket.call.ChannelQueryConverter
import com.syvavia.ekosdk.internal.api.socket.call.OldChannelAndMemberSingleConverter
import com.syvavia.ekosdk.internal.api.socket.call.ResponseConverter
import com.syvavia.ekosdk.internal.api.socket.request.ChannelUpdateRequest
import com.syvavia.ekosdk.internal.api.socket.request.CreateChannelRequest
import com.syvavia.ekosdk.internal.api.socket.request.CreateConversationRequest
import com.syvavia.ekosdk.internal.api.socket.request.CreateConversationWithUserIdsRequest
import com.syvavia.ekosdk.internal.api.socket.request.GetChannelRequest
import com.syvavia.ekosdk.internal.api.socket.request.JoinChannelRequest
import com.syvavia.ekosdk.internal.api.socket.request.LeaveChannelRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.EkoChannelBoundaryCallback
import com.syvavia.ekosdk.internal.mapper.EkoChannelMapper
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.io.IOException
import java.util.concurrent.Executors

internal class ChannelRepository : EkoObjectRepository() {

    companion object {
        internal val TAG = ChannelRepository::class.java.name
        /**
         * Both executors live in the companion object, so every ChannelRepository instance and
         * every paging stream shares the same two threads. Transforms from several lists therefore
         * queue behind one another rather than running in parallel.
         */
        private val attachDataExecutor = Executors.newSingleThreadExecutor()
        private val mapToExternalExecutor = Executors.newSingleThreadExecutor()
    }

    /**
     * Unlike createChannelWithChannelId, no channelId is put on the request. The type sent is the
     * creation type's apiKey.
     */
    fun createChannel(creationType: AmityChannelCreator.CreationType, option: ChannelCreateOption): Single<AmityChannel> {
        return EkoSocket.call(
            Call.create(
                CreateChannelRequest(
                    type = creationType.apiKey,
                    displayName = option.displayName,
                    tags = option.tags,
                    avatarFileId = option.avatarFileId,
                    metadata = option.metadata,
                    userIds = option.userIds
                ),
                ChannelAndMemberSingleConverter()
            )
        ).map(this::attachDataToChannel).map(this::mapToExternalModel)
    }

    fun createChannelWithChannelId(channelId: String, creationType: AmityChannelCreator.CreationType, option: ChannelCreateOption): Single<AmityChannel> {
        return EkoSocket.call(
            Call.create(
                CreateChannelRequest(
                    channelId = channelId,
                    type = creationType.apiKey,
                    displayName = option.displayName,
                    avatarFileId = option.avatarFileId,
                    tags = option.tags,
                    metadata = option.metadata,
                    userIds = option.userIds
                ), ChannelAndMemberSingleConverter()
            )
        ).map(this::attachDataToChannel).map(this::mapToExternalModel)
    }

    /**
     * Only the single userId argument is sent, and option.userIds is not used here. This path uses
     * OldChannelAndMemberSingleConverter, whereas the other create methods use
     * ChannelAndMemberSingleConverter.
     */
    fun createConversation(option: ChannelCreateOption, userId: String): Single<AmityChannel> {
        return EkoSocket.call(
            Call.create(
                CreateConversationRequest(
                    displayName = option.displayName,
                    avatarFileId = option.avatarFileId,
                    userId = userId,
                    tags = option.tags,
                    metadata = option.metadata
                ), OldChannelAndMemberSingleConverter()
            )
        ).map(this::attachDataToChannel).map(this::mapToExternalModel)
    }

    /**
     * isDistinct goes to the request unchanged; this method does not interpret it.
     */
    fun createConversationWithUserIds(isDistinct: Boolean, option: ChannelCreateOption): Single<AmityChannel> {
        return EkoSocket.call(
            Call.create(
                CreateConversationWithUserIdsRequest(
                    displayName = option.displayName,
                    avatarFileId = option.avatarFileId,
                    userIds = option.userIds,
                    tags = option.tags,
                    metadata = option.metadata,
                    isDistinct = isDistinct
                ), ChannelAndMemberSingleConverter()
            )
        ).map(this::attachDataToChannel).map(this::mapToExternalModel)
    }

    fun getChannelPagedList(
        isDeleted: Boolean?,
        types: Set<AmityChannel.Type>,
        filter: AmityChannelFilter,
        includingTags: AmityTags,
        excludingTags: AmityTags,
        sortBy: AmityChannelSortOption
    ): Flowable<PagedList<AmityChannel>> {

        // The factory holds the full query (deletion flag, types, filter, tags and sort), and the
        // data source is built from it.
        val dataSourceFactory = EkoChannelFactory(
            isDeleted = isDeleted,
            types = types,
            filter = filter,
            includingTags = includingTags,
            excludingTags = excludingTags,
            sortBy = sortBy
        )

        // Within this method the subject is passed only to the boundary callback, and nothing here
        // subscribes to it.
        val updateSubject = PublishSubject.create<Boolean>()

        val boundaryCallback = EkoChannelBoundaryCallback(
            channelType = dataSourceFactory.getChannelType(),
            filter = filter,
            isDeleted = isDeleted,
            includingTags = includingTags,
            excludingTags = excludingTags,
            pageSize = getDefaultPageSize(),
            updateSubject = updateSubject
        )

        // The same boundaryCallback object serves twice: as the mapper applied to the data source,
        // and as the boundary callback of the resulting Rx collection.
        return dataSourceFactory
            .getDataSource(repository = this)
            .map(boundaryCallback)
            .createRxCollectionWithBoundaryCallback(boundaryCallback)
    }

    @OptIn(ExperimentalPagingApi::class)
    fun getChannelPagingData(
        isDeleted: Boolean?,
        types: Set<AmityChannel.Type>,
        filter: AmityChannelFilter,
        includingTags: AmityTags,
        excludingTags: AmityTags,
        sortBy: AmityChannelSortOption
    ): Flowable<PagingData<AmityChannel>> {

        val dataSourceFactory = EkoChannelFactory(
            isDeleted = isDeleted,
            types = types,
            filter = filter,
            includingTags = includingTags,
            excludingTags = excludingTags,
            sortBy = sortBy
        )

        // With placeholders disabled, the list only holds items that are already loaded, with no
        // null slots for unloaded positions. Page size comes from getDefaultPageSize, the same
        // value the PagedList path uses.
        val pagingConfig = PagingConfig(
            pageSize = getDefaultPageSize(),
            enablePlaceholders = false
        )

        // The mediator receives the types as a list together with the filter and includingTags
        // only. excludingTags, isDeleted and sortBy reach only the factory's paging source, which
        // reads the local data.
        val typeList = types.toList()
        val channelQueryTokenDao = UserDatabase.get().channelQueryTokenDao()
        // Pager calls pagingSourceFactory again on each invalidation, so getPagingSource must hand
        // back a fresh source each time. Each emitted PagingData has its entities enriched with
        // the avatar first and then converted to AmityChannel.
        return Pager(
            config = pagingConfig,
            remoteMediator = ChannelRxRemoteMediator(
                channelTypes = typeList,
                filter = filter,
                includingTags = includingTags,
                channelQueryTokenDao = channelQueryTokenDao
            ),
            pagingSourceFactory = {
                dataSourceFactory.getPagingSource()
            }
        ).flowable.map { pagingData ->
            // each transform runs on its own single-thread executor
            pagingData
                .map(attachDataExecutor) { channelEntity ->
                    attachDataToChannel(channelEntity)
                }
                .map(mapToExternalExecutor) { channelEntity ->
                    mapToExternalModel(channelEntity)
                }
        }
    }

    /**
     * Returns the DAO's Flowable directly, so a new total is emitted whenever the underlying
     * channel rows change.
     */
    fun getTotalUnreadCount(): Flowable<Int> {
        val internalChannelDb = UserDatabase.get()
        return internalChannelDb.channelDao().getTotalUnreadCount()
    }

    /**
     * The converted response is discarded, and the caller only learns whether the call completed
     * or failed.
     */
    fun fetchChannel(channelId: String): Completable {
        return EkoSocket.call(Call.create(GetChannelRequest(channelId), ChannelQueryConverter()))
            .ignoreElement()
    }

    /**
     * Uses the same attach-then-map pipeline as the create methods, written here as one combined
     * map step.
     */
    fun updateChannel(channelId: String, option: ChannelUpdateOption): Single<AmityChannel> {
        return EkoSocket.call(
            Call.create(
                ChannelUpdateRequest(
                    channelId = channelId,
                    displayName = option.displayName,
                    tags = option.tags,
                    metadata = option.metadata,
                    avatarFileId = option.avatarFileId
                ),
                ChannelAndMemberSingleConverter()
            )
        )
            .map {
                mapToExternalModel(attachDataToChannel(it))
            }
    }

    /**
     * attachDataToChannel runs on every emission from the DAO. As a result, each update of the
     * channel row re-reads the avatar file from the local file table.
     */
    fun observeChannel(channelId: String): Flowable<AmityChannel> {
        return UserDatabase.get().channelDao()
            .getChannel(channelId)
            .map(this::attachDataToChannel)
            .map(this::mapToExternalModel)
    }

    fun joinChannel(channelId: String): Single<AmityChannel> {
        return EkoSocket.call(
            Call.create(
                JoinChannelRequest(channelId),
                ChannelAndMemberSingleConverter()
            )
        )
            .map(this::attachDataToChannel)
            .map(this::mapToExternalModel)
            .onErrorResumeNext {
                if (AmityError.from(it) == AmityError.USER_IS_BANNED) {
                    handleMembershipBanned(channelId, userId = AmityCoreClient.getUserId()).andThen(Single.error(it))
                } else {
                    return@onErrorResumeNext Single.error(it)
                }
            }
    }

    fun leaveChannel(channelId: String): Completable {
        val request = LeaveChannelRequest(channelId = channelId)
        // The anonymous converter runs on the socket response. On success it sets the current
        // user's membership to NONE in the local database before the Completable finishes. On
        // failure it logs an AmitySocketException and throws it wrapped in an IOException, which
        // surfaces as the Completable's error.
        return EkoSocket.call(Call.create(request, object : ResponseConverter<Boolean> {
            @Throws(IOException::class)
            override fun convert(response: SocketResponse): Boolean {
                if (response.isSuccess()) {
                    val channelMembershipDao = UserDatabase.get().channelMembershipDao()
                    channelMembershipDao.updateMembership(channelId, AmityCoreClient.getUserId(), AmityMembershipType.NONE.apiKey)
                    return true
                } else {
                    val message = String.format("error: request %s response: %s", request, response)
                    val exception = AmitySocketException.create(message, response)
                    Timber.tag(TAG).e(exception)
                    throw IOException(exception)
                }
            }
        })).ignoreElement()
    }


    /**
     * Adapter that exposes attachDataToChannel as an androidx Function for APIs that take one.
     */
    class AttachDataToChannelHelper(private val repository: ChannelRepository) : Function<EkoChannelEntity, EkoChannelEntity> {
        override fun apply(input: EkoChannelEntity): EkoChannelEntity {
            return repository.attachDataToChannel(input)
        }
    }

    /**
     * Mutates the entity it receives and returns that same instance. The file lookup is the
     * synchronous getByIdNow call, so it runs on whatever thread invokes this method. When no file
     * is found for avatarFileId, the entity's avatar file is left as it was.
     */
    fun attachDataToChannel(channel: EkoChannelEntity): EkoChannelEntity {

        UserDatabase.get().fileDao().getByIdNow(channel.avatarFileId)?.let {
            channel.setAvatarFile(it)
        }

        return channel
    }

    /**
     * Adapter that exposes mapToExternalModel as an androidx Function from entity to AmityChannel.
     */
    class MapToExternalModelHelper(private val repository: ChannelRepository) :
        Function<EkoChannelEntity, AmityChannel> {
        override fun apply(input: EkoChannelEntity): AmityChannel {
            return repository.mapToExternalModel(input)
        }
    }

    /**
     * Creates a new EkoChannelMapper on every call rather than reusing one instance.
     */
    fun mapToExternalModel(channel: EkoChannelEntity): AmityChannel {
        return EkoChannelMapper().mapper(channel)
    }

    // Stops reading if the banned user is the current one, then marks the membership banned and soft-deletes the user's messages.
    fun handleMembershipBanned(channelId: String, userId: String) =
        Completable.fromAction {
            // Reading is stopped only when the banned user is the signed-in user; a ban of another
            // user only touches the membership and message rows.
            if (AmityCoreClient.getUserId() == userId) {
                val userChannelParticipation = ChannelParticipationRepository()
                userChannelParticipation.stopReading(channelId)
            }
            val database = UserDatabase.get()
            val messageDao = database.messageDao()
            val channelMembershipDao = database.channelMembershipDao()
            // Both writes happen inside one fromAction, so subscribers see completion only after
            // the membership update and the soft delete have both run. If either throws, the
            // Completable errors.
            channelMembershipDao.updateMembership(channelId, userId, AmityMembershipType.BANNED.apiKey)
            messageDao.softDeleteFromChannelByUserId(channelId, userId)
        }

    /**
     * Both paging paths take their page size from here, so changing DEFAULT_PAGE_SIZE affects the
     * PagedList and Pager variants alike.
     */
    private fun getDefaultPageSize(): Int {
        return DEFAULT_PAGE_SIZE
    }

}
