/*
 * Serves chat messages by reading them from the local user database and sending remote requests
 * over EkoSocket. Every read takes message entities from the message DAO, attaches related data
 * with MessageRepositoryHelper or its Function wrappers, and then maps the result to the public
 * AmityMessage model. Paged reads pair a DAO data source with an object that fetches more pages
 * from the server: an EkoMessageBoundaryCallback for PagedList, or a MessageRxRemoteMediator for
 * Paging 3. The two load methods build the same query and return a CommentLoadResult holding the
 * next page token and the message ids. Delete, flag, unflag and update go to the server as socket
 * calls or RPCs that complete without a value.
 */
package com.syvavia.ekosdk.internal.repository.message

import androidx.paging.ExperimentalPagingApi
import androidx.paging.PagedList
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.map
import androidx.paging.rxjava2.flowable

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.EkoMessageEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.MessageQueryConverter
import com.syvavia.ekosdk.internal.api.socket.call.MessageQueryFirstPageConverter
import com.syvavia.ekosdk.internal.api.socket.request.GetMessageRequest
import com.syvavia.ekosdk.internal.api.socket.request.MessageDeleteRequest
import com.syvavia.ekosdk.internal.api.socket.request.MessageFlagRequest
import com.syvavia.ekosdk.internal.api.socket.request.MessageQueryRequest
import com.syvavia.ekosdk.internal.api.socket.request.MessageUnflagRequest
import com.syvavia.ekosdk.internal.api.socket.request.MessageUpdateDataRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.EkoMessageBoundaryCallback
import com.syvavia.ekosdk.internal.data.model.EkoMessageFlag
import com.syvavia.ekosdk.internal.repository.comment.CommentLoadResult
import com.syvavia.ekosdk.internal.repository.message.helper.AttachDataToMessageHelper
import com.syvavia.ekosdk.internal.repository.message.helper.MapToExternalModelHelper
import com.syvavia.ekosdk.internal.repository.message.helper.MessageRepositoryHelper

import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.Executors

/**
 * Stateless apart from the shared paging executor, so each call builds its own DAO queries,
 * requests and helpers.
 */
internal class MessageRepository : EkoObjectRepository() {

    /**
     * Both map steps run on every emission: related data is attached first, because
     * mapToExternalModel works on the enriched entity.
     */
    fun getLatestMessage(channelId: String, isDeleted: Boolean?): Flowable<AmityMessage> {
        return UserDatabase.get().messageDao()
                .getLatestMessage(channelId, isDeleted)
                .map(MessageRepositoryHelper()::attachDataToEkoMessage)
                .map(MessageRepositoryHelper()::mapToExternalModel)
    }

    fun getMessagePagedList(channelId: String,
                            stackFromEnd: Boolean,
                            parentId: String?,
                            isFilterByParentId: Boolean,
                            isDeleted: Boolean?,
                            includingTags: AmityTags,
                            excludingTags: AmityTags): Flowable<PagedList<AmityMessage>> {

        // The same two steps as the other reads, supplied as Function objects so they can map the
        // DataSource factory.
        val pagedAmityMessageList = UserDatabase.get().messageDao().getDataSource(channelId, isFilterByParentId, parentId, includingTags!!, excludingTags, isDeleted)
            .map(AttachDataToMessageHelper())
            .map(MapToExternalModelHelper())
                
        // Handed only to the boundary callback, which can use it to ask for a refresh of this
        // list.
        val requestRefreshSubject = PublishSubject.create<Boolean>()

        val boundaryCallback = EkoMessageBoundaryCallback(
            channelId,
            parentId,
            isFilterByParentId,
            isDeleted,
            includingTags,
            excludingTags,
            stackFromEnd,
            defaultPageSize,
            requestRefreshSubject)

        // The boundary callback is also applied as a map step on the source, so it can see the
        // loaded data as well as the edges. The initial key is Int.MAX_VALUE when stackFromEnd is
        // set, so loading starts at the newest end; otherwise it is 0, the oldest end.
        return createRxCollectionWithBoundaryCallback(
            pagedAmityMessageList.map(boundaryCallback),
            boundaryCallback,
            if (stackFromEnd) Int.MAX_VALUE else 0)
    }

    @ExperimentalPagingApi
    fun getMessagePagingData(channelId: String,
                             parentId: String?,
                             includingTags: AmityTags,
                             excludingTags: AmityTags,
                             isFilterByParentId: Boolean,
                             isDeleted: Boolean?,
                             stackFromEnd: Boolean): Flowable<PagingData<AmityMessage>> {

        // The pagingSourceFactory lambda builds a new DAO PagingSource on every call, because a
        // Pager needs a new source after each invalidation. The mediator gets the
        // messageQueryTokenDao so it can keep page tokens between loads. Placeholders are off, so
        // the list holds only loaded items. Both per-item maps run on pagingMapExecutor and not on
        // the collector's thread.
        return Pager(
            // Configure how data is loaded by passing additional properties to
            // PagingConfig, such as prefetchDistance.
            PagingConfig(pageSize = defaultPageSize, enablePlaceholders = false),
            remoteMediator = MessageRxRemoteMediator(
                channelId,
                parentId,
                includingTags,
                excludingTags,
                isFilterByParentId,
                isDeleted,
                stackFromEnd,
                UserDatabase.get().messageQueryTokenDao()
            ),
            pagingSourceFactory = {
                UserDatabase.get().messageDao().getPagingSource(channelId, isFilterByParentId, parentId, includingTags, excludingTags, isDeleted)
            }
        ).flowable
                .map { pagingData ->
                    pagingData
                        .map(pagingMapExecutor) { MessageRepositoryHelper().attachDataToEkoMessage(it) }
                        .map(pagingMapExecutor) { MessageRepositoryHelper().mapToExternalModel(it) }
                }

    }

    /**
     * Starts a fresh query at offset 0 with the given limit, and no token, using the same filters
     * as the paged readers.
     */
    fun loadFirstPageMessages(channelId: String,
                              stackFromEnd: Boolean,
                              parentId: String?,
                              isFilterByParentId: Boolean,
                              isDeleted: Boolean?,
                              includingTags: AmityTags,
                              excludingTags: AmityTags,
                              limit: Int): Single<CommentLoadResult> {

        val options = MessageQueryRequest.MessageQueryOptions()

        options.skip = 0
        options.limit = limit
        options.type = "pagination"

        val messageQueryRequest = MessageQueryRequest()

        messageQueryRequest.channelId = channelId
        messageQueryRequest.deleted = isDeleted
        messageQueryRequest.parentId = parentId
        messageQueryRequest.filterByParentId = isFilterByParentId
        messageQueryRequest.tags = includingTags
        messageQueryRequest.excludeTags = excludingTags
        messageQueryRequest.options = options

        // Uses the first-page converter, which is given the channel id, where loadMessages uses
        // the plain MessageQueryConverter.
        return EkoSocket.call(Call.create(messageQueryRequest, MessageQueryFirstPageConverter(channelId)))
                .map { ekoMessageAndUserListDto ->
                    val messageIds =
                            ekoMessageAndUserListDto.messages.map {
                                ekoMessageDto ->
                                ekoMessageDto.messageId
                            }

                    // Keeps the token for the direction being paged. With stackFromEnd true and
                    // tokens previous="p1" and next="n1", the result holds "p1"; with it false,
                    // the result holds "n1". If the token object or that field is null, the result
                    // holds "", and the message ids keep the order the server returned.
                    CommentLoadResult(
                            (if (stackFromEnd) ekoMessageAndUserListDto.token?.previous else ekoMessageAndUserListDto.token?.next) ?: "",
                            messageIds)
                }
    }

    /**
     * Continues a query from a token returned by an earlier load; options set only the token and
     * the pagination type, with no skip or limit.
     */
    fun loadMessages(channelId: String,
                     stackFromEnd: Boolean,
                     parentId: String?,
                     isFilterByParentId: Boolean,
                     isDeleted: Boolean?,
                     includingTags: AmityTags,
                     excludingTags: AmityTags,
                     token: String): Single<CommentLoadResult> {
        val options = MessageQueryRequest.MessageQueryOptions()

        options.token = token
        options.type = "pagination"

        val messageQueryRequest = MessageQueryRequest()

        messageQueryRequest.channelId = channelId
        messageQueryRequest.deleted = isDeleted
        messageQueryRequest.parentId = parentId
        messageQueryRequest.filterByParentId = isFilterByParentId
        messageQueryRequest.tags = includingTags
        messageQueryRequest.excludeTags = excludingTags
        messageQueryRequest.options = options

        return EkoSocket.call(Call.create(messageQueryRequest, MessageQueryConverter()))
                .map { ekoMessageAndUserListDto ->
                    val messageIds =
                            ekoMessageAndUserListDto.messages.map {
                                ekoMessageDto ->
                                ekoMessageDto.messageId
                            }

                    // Applies the same token rule as the first page, so a caller can chain loads
                    // by passing the returned token back in.
                    CommentLoadResult(
                            (if (stackFromEnd) ekoMessageAndUserListDto.token?.previous else ekoMessageAndUserListDto.token?.next) ?: "",
                            messageIds)
                }
    }


    /**
     * Page size shared by the PagedList boundary callback and the Paging 3 PagingConfig.
     */
    private val defaultPageSize
        get() = DEFAULT_PAGE_SIZE

    private companion object {
        /**
         * Held in the companion, so one thread serves every MessageRepository instance and all
         * Paging 3 item maps run one at a time.
         */
        private val pagingMapExecutor = Executors.newSingleThreadExecutor()
    }

    /**
     * The returned stream reads the message from the local DAO, with the same two map steps as
     * getLatestMessage.
     */
    fun getMessage(messageId: String): Flowable<AmityMessage> {
        val messageRequest = GetMessageRequest(messageId)
        val messageDao = UserDatabase.get().messageDao()

        EkoSocket.call(Call.create(messageRequest, MessageQueryConverter()))

        return messageDao.getById(messageId)
                .map(MessageRepositoryHelper()::attachDataToEkoMessage)
                .map(MessageRepositoryHelper()::mapToExternalModel)
    }

    /**
     * Reads the stored message once, with firstOrError, on the io scheduler; if the DAO stream
     * completes without a row, the Completable fails.
     */
    fun deleteMessage(messageId: String): Completable {
        val ekoMessageDao = UserDatabase.get().messageDao()

        return ekoMessageDao
            .getById(messageId)
            .firstOrError()
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { concreteEkoMessage ->
                 return@flatMapCompletable (if (concreteEkoMessage.syncState == AmityMessage.State.FAILED.stateName) {
                     ekoMessageDao.delete(concreteEkoMessage)
                     Completable.complete()
                } else {
                     val deleteMessageRequest =
                         MessageDeleteRequest(messageId)
                    EkoSocket.rpc(deleteMessageRequest).ignoreElement()
                }

            )
        }
    }

    /**
     * Completes when the flag call succeeds; the converted reply is ignored.
     */
    fun flagMessage(messageId: String): Completable {
        return EkoSocket.call(
                Call.create(MessageFlagRequest(messageId), MessageQueryConverter()))
                .ignoreElement()
    }

    /**
     * Reads the local flag record for the message straight from its DAO, with no mapping and no
     * network call.
     */
    fun getMessageFlag(messageId: String): Flowable<EkoMessageFlag> {
        return UserDatabase.get().messageFlagDao().getByMessageId(messageId)
    }

    /**
     * Mirrors flagMessage with an unflag request; the reply is ignored here too.
     */
    fun unflagMessage(messageId: String): Completable {
        return EkoSocket.call(
                Call.create(MessageUnflagRequest(messageId), MessageQueryConverter()))
                .ignoreElement()
    }

    /**
     * The nullable arguments pass unchanged into MessageUpdateDataRequest, and the Completable
     * ends when the RPC replies.
     */
    fun updateMessage(
        messageId: String,
        data: JsonObject?,
        tags: AmityTags?,
        metadata: JsonObject?,
        mentionees: List<AmityMentioneeTarget>?
    ): Completable {

        return EkoSocket.rpc(
                MessageUpdateDataRequest(messageId, data, tags, metadata, mentionees))
                .ignoreElement()
    }

    /**
     * Emits the whole filtered result as one list with no paging, and emits again each time the
     * DAO query emits.
     */
    fun observeMessages(channelId: String, parentId: String?, isFilterByParentId: Boolean, isDeleted: Boolean?, includingTags: AmityTags, excludingTags: AmityTags): Flowable<List<AmityMessage>> {

        return UserDatabase.get()
                .messageDao()
                .observeMessages(channelId, isFilterByParentId, parentId, includingTags!!, excludingTags, isDeleted)
                .map(mapMessageResult())
    }

    /**
     * The list keeps the order in which the DAO query returns the rows, which may differ from the
     * order of ids.
     */
    fun getMessageCollection(ids: List<String>): Flowable<List<AmityMessage>> {
        return UserDatabase.get().messageDao().getAllByIds(ids).map(mapMessageResult())
    }

    /**
     * Private functions
     */

    private fun mapMessageResult(): Function<List<EkoMessageEntity>, List<AmityMessage>> {
        // A new helper is created for each entity, and the same two steps run as in the
        // single-message reads: attach data, then map to the external model.
        return Function { queryResult ->
            val externalModelList = mutableListOf<AmityMessage>()
            for (entity in queryResult) {
                val helper = MessageRepositoryHelper()
                externalModelList.add(helper.mapToExternalModel(helper.attachDataToEkoMessage(entity)))
            }
            externalModelList
        }
    }

}
