/*
 * Keeps comments in step between the local database reached through UserDatabase DAOs and the
 * server reached through EkoSocket socket calls. Creating a comment writes a provisional entity
 * and an empty flag row first, marks it SYNCING, sends the request, and marks it FAILED if
 * anything upstream errors. On success, the related post row and any parent comment row are
 * refreshed. Read methods expose DAO streams or server query results, and each entity is passed
 * through CommentRepositoryHelper's attachDataToEkoComment and then mapToExternalModel to become
 * an AmityComment. Paged collections pair a DAO data source factory with a boundary callback that
 * has the same filters.
 */
package com.syvavia.ekosdk.internal.repository.comment

import androidx.paging.PagedList

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.error.AmityError
import com.elvivik.socialcloud.sdk.core.error.AmityException
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.elvivik.socialcloud.sdk.social.comment.AmityComment
import com.elvivik.socialcloud.sdk.social.comment.AmityCommentSortOption
import com.syvavia.ekosdk.EkoObjectRepository
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.dto.EkoMentioneesDto
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.CommentDeleteConverter
import com.syvavia.ekosdk.internal.api.socket.call.CommentQueryConverter
import com.syvavia.ekosdk.internal.api.socket.call.CommentSingleConverter
import com.syvavia.ekosdk.internal.api.socket.request.CommentDeleteRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommentQueryRequest
import com.syvavia.ekosdk.internal.api.socket.request.CommentUpdateRequest
import com.syvavia.ekosdk.internal.api.socket.request.CreateCommentRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.boundarycallback.EkoCommentBoundaryCallback
import com.syvavia.ekosdk.internal.data.model.EkoCommentFlagEntity
import com.syvavia.ekosdk.internal.entity.CommentEntity
import com.syvavia.ekosdk.internal.repository.comment.helper.CommentRepositoryHelper
import com.syvavia.ekosdk.internal.repository.comment.helper.EkoCommentFactory
import com.google.gson.JsonObject

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import org.amity.types.ObjectId
import org.joda.time.DateTime

internal class CommentRepository : EkoObjectRepository() {

    companion object {
        /**
         * Page size passed to EkoCommentBoundaryCallback by getCommentCollection.
         */
        private const val DEFAULT_PAGE_SIZE = 15
    }

    private fun getDefaultPageSize(): Int = DEFAULT_PAGE_SIZE

    /**
     * builds a temporary local comment for a create or reply request
     */
    private fun createTempComment(
            referenceType: String,
            referenceId: String,
            parentId: String?,
            commentId: String?,
            data: JsonObject?,
            metadata: JsonObject?,
            mentionees: List<AmityMentioneeTarget>?
    ): CommentEntity {
        // A null, empty or whitespace-only id gets a fresh ObjectId hex string. The same id goes
        // into the server request, so the local row and the request refer to one comment id.
        val id = if (commentId.isNullOrBlank()) {
            ObjectId.get().toHexString()
        } else {
            commentId
        }
        // One timestamp is shared by editedAt, createdAt and updatedAt, so all three start out
        // equal.
        val now = DateTime()
        // The entity starts as CREATED, and insertOrUpdate sets SYNCING before the call. A null
        // mentionee list is stored as an empty list.
        return CommentEntity(commentId = id,
                referenceType = referenceType,
                referenceId = referenceId,
                userId = AmityCoreClient.getUserId(),
                parentId = parentId,
                data = data,
                metadata = metadata,
                editedAt = now,
                syncState = AmityComment.State.CREATED.getStateName(),
                mentionees = getMentioneesDto(mentionees) ?: emptyList())
                .apply {
                    // These two timestamps are not constructor parameters, so they are set on the
                    // built entity.
                    createdAt = now
                    updatedAt = now
                }
    }

    private fun getMentioneesDto(mentionees: List<AmityMentioneeTarget>?): List<EkoMentioneesDto>? {
        // A null input gives null. Otherwise each target keeps its type and userIds in the same
        // order.
        return mentionees?.map {
            EkoMentioneesDto(
                    it.type,
                    it.userIds
            )
        }
    }

    /**
     * Only commentId is set, so a flag row exists for the new comment from the moment it is
     * inserted.
     */
    private fun createTempFlag(commentId: String): EkoCommentFlagEntity {
        val flag = EkoCommentFlagEntity()
        flag.commentId = commentId
        return flag
    }

    /**
     * insert or update a comment on local cache
     */
    private fun insertOrUpdate(entity: CommentEntity, flag: EkoCommentFlagEntity, state: String) {
        // The comment is inserted with its current state and then overwritten by updateSyncState.
        // The row therefore ends up in the requested state.
        val commentDao = UserDatabase.get().commentDao()
        val commentFlagDao = UserDatabase.get().commentFlagDao()
        commentDao.insert(entity)
        commentFlagDao.insert(flag)
        updateSyncState(entity, state)
    }

    /**
     * This mutates the caller's entity as well as the stored row. createComment relies on that, so
     * its entity object also reflects FAILED.
     */
    private fun updateSyncState(entity: CommentEntity, syncState: String) {
        val commentDao = UserDatabase.get().commentDao()
        entity.syncState = syncState
        commentDao.update(entity)
    }

    fun createComment(
            referenceType: String,
            referenceId: String,
            parentId: String?,
            commentId: String?,
            data: JsonObject?,
            metadata: JsonObject?,
            mentionees: List<AmityMentioneeTarget>?
    ): Single<AmityComment> {
        // The entity, flag and request are built when createComment is called. The database writes
        // only happen when the Single is subscribed.
        val entity = createTempComment(referenceType, referenceId, parentId, commentId, data, metadata, mentionees)
        val flag = createTempFlag(entity.commentId)
        val request = CreateCommentRequest(entity.commentId, referenceType, referenceId, parentId, data, metadata, mentionees)
        // The local insert runs on whatever thread subscribes, since no scheduler is set here.
        return Single.fromCallable {
            insertOrUpdate(entity, flag, AmityComment.State.SYNCING.getStateName())
            entity
        }.flatMap { EkoSocket.call(Call.create(request, CommentSingleConverter())) }
                .onErrorResumeNext {
                    updateSyncState(entity, AmityComment.State.FAILED.getStateName())
                    Single.error(it)
                }
                .map {
                    // The count increment and refresh use the local entity's referenceId and
                    // parentId. The returned comment is built from the server result.
                    incrementCommentCount(entity)
                    notifyChanges(entity)
                    CommentRepositoryHelper().run {
                        mapToExternalModel(attachDataToEkoComment(it))
                    }
                }
    }

    fun deleteComment(commentId: String): Completable {
        val commentDao = UserDatabase.get().commentDao()
        // The stored row is read once. firstOrError errors if the stream ends without an item, and
        // the work is moved to the io scheduler.
        return commentDao.getById(commentId)
                .firstOrError()
                .subscribeOn(Schedulers.io())
                .flatMapCompletable {
                    // A FAILED comment was never confirmed by the server, so it is only removed
                    // locally and no request is sent.
                    if (it.syncState == AmityComment.State.FAILED.getStateName()) {
                        commentDao.delete(it)
                        return@flatMapCompletable Completable.complete()
                    }
                    val deleteCall = CommentDeleteRequest(commentId)
                    // The converter receives the id as well. ignoreElement drops the response, so
                    // callers only see completion or error.
                    return@flatMapCompletable EkoSocket.call(Call.create(deleteCall, CommentDeleteConverter(commentId)))
                            .ignoreElement()
                }
    }

    fun editComment(commentId: String, data: JsonObject?, metadata: JsonObject?, mentionees: List<AmityMentioneeTarget>?): Single<AmityComment> {
        val updateRequest = CommentUpdateRequest(commentId, data, metadata, mentionees)
        val call = Call.create(updateRequest, CommentSingleConverter())
        // No local write happens before the call. Only the server's returned entity drives
        // notifyChanges and the result.
        return EkoSocket.call(call)
                .map {
                    notifyChanges(it)
                    CommentRepositoryHelper().run {
                        mapToExternalModel(attachDataToEkoComment(it))
                    }
                }
    }

    fun getCommentCollection(referenceId: String,
                             referenceType: String,
                             isFilterByParentId: Boolean,
                             parentId: String?,
                             isDeleted: Boolean?,
                             sortOption: AmityCommentSortOption
    ): Flowable<PagedList<AmityComment>> {

        // The DAO factory and the boundary callback get the same filters and sort, so loaded pages
        // match what the factory queries.
        val commentEntityFactory = EkoCommentFactory().getFactoryEntity(referenceId, referenceType, isFilterByParentId, parentId, isDeleted, sortOption)
        // The subject is handed only to the boundary callback and is not used elsewhere in this
        // method.
        val initEvent = PublishSubject.create<Boolean>()

        val boundaryCallback = EkoCommentBoundaryCallback(referenceId, referenceType, isFilterByParentId, parentId, isDeleted, sortOption, getDefaultPageSize(), initEvent)

        // Mapping the factory converts each entity as the paged list loads it, not as a whole
        // list.
        return createRxCollectionWithBoundaryCallback(commentEntityFactory.map { entity ->
            CommentRepositoryHelper().run {
                mapToExternalModel(attachDataToEkoComment(entity))
            }
        }, boundaryCallback)
    }

    /**
     * Emits the stored flag row for the comment from the DAO stream.
     */
    fun getCommentFlag(commentId: String): Flowable<EkoCommentFlagEntity> {
        return UserDatabase.get().commentFlagDao().getByCommentId(commentId)
    }

    /**
     * The stored flag record of the comment now, or null when none is stored.
     */
    fun getCommentFlagNow(commentId: String): EkoCommentFlagEntity? {
        return UserDatabase.get().commentFlagDao().getByIdNow(commentId)
    }

    fun getLatestComment(referenceId: String, referenceType: String, isFilterByParentId: Boolean): Single<AmityComment> {
        // The query asks for one comment with no parent id, with deleted comments excluded, sorted
        // newest first.
        val request = CommentQueryRequest(referenceId, referenceType, isFilterByParentId, null, false, sortBy = AmityCommentSortOption.LAST_CREATED.getApiKey(),
                options = CommentQueryRequest.CommentQueryRequestOptions(limit = 1, type = "pagination"))
        val call = Call.create(request, CommentQueryConverter())
        return EkoSocket.call(call)
                .flatMap {
                    // An empty result becomes an AmityException with ITEM_NOT_FOUND instead of an
                    // empty value.
                    if (it.comments.isEmpty()) {
                        return@flatMap Single.error<AmityComment>(AmityException.create("item not found", null, AmityError.ITEM_NOT_FOUND))
                    }
                    val commentId = it.comments.first().commentId
                    // Only the id comes from the response. The comment itself is read from the
                    // local database by that id.
                    val entity = UserDatabase.get().commentDao().getByCommentIdNow(commentId)
                    return@flatMap Single.just(CommentRepositoryHelper().run {
                        mapToExternalModel(attachDataToEkoComment(entity))
                    })
                }
    }

    /**
     * True only when a row with this id is stored now.
     */
    fun hasInLocal(commentId: String) = UserDatabase.get().commentDao().getByIdNow(commentId) != null

    /**
     * Follows a pagination token. No sort key is passed here, unlike loadFirstPageComments.
     */
    fun loadComments(referenceId: String, referenceType: String, isFilterByParentId: Boolean, parentId: String?, isDeleted: Boolean?, token: String): Single<CommentLoadResult> {
        val options = CommentQueryRequest.CommentQueryRequestOptions().apply {
            type = "pagination"
            this.token = token
        }
        val query = CommentQueryRequest(referenceId, referenceType, isFilterByParentId, parentId, isDeleted, options = options)
        val call = Call.create(query, CommentQueryConverter())
        return EkoSocket.call(call)
                .map {
                    val commentIds = it.comments.map { comment -> comment.commentId }
                    // A response without a next token yields an empty string in the result.
                    val next = it.token?.next ?: ""
                    CommentLoadResult(next, commentIds)
                }
    }

    /**
     * Parameters take referenceType before referenceId, but the request is built with referenceId
     * first. Callers must keep this order.
     */
    fun loadFirstPageComments(referenceType: String, referenceId: String, isFilterByParentId: Boolean, parentId: String?, isDeleted: Boolean?, sortOption: AmityCommentSortOption, limit: Int): Single<CommentLoadResult> {
        val options = CommentQueryRequest.CommentQueryRequestOptions().apply {
            // The first page always starts at skip 0 with the caller's limit, for example limit 15
            // returns at most 15 ids.
            skip = 0
            this.limit = limit
            type = "pagination"
        }
        val query = CommentQueryRequest(referenceId, referenceType, isFilterByParentId, parentId, isDeleted, sortOption.getApiKey(), options)
        val call = Call.create(query, CommentQueryConverter())
        return EkoSocket.call(call)
                .map {
                    val commentIds = it.comments.map { comment -> comment.commentId }
                    val next = it.token?.next ?: ""
                    CommentLoadResult(next, commentIds)
                }
    }

    fun markDeletedAfterCommentId(commentId: String) {
        // Delegates to the DAO, which marks stored comments deleted relative to this id.
        UserDatabase.get().commentDao().markAllDeletedAfterCommentId(commentId)
    }

    fun markDeletedBeforeCommentId(commentId: String) {
        // Delegates to the DAO, which marks stored comments deleted relative to this id.
        UserDatabase.get().commentDao().markAllDeletedBeforeCommentId(commentId)
    }

    fun observeComment(commentId: String): Flowable<AmityComment> {
        // Each emission of the stored row is converted again, so updates to the row reach
        // subscribers as new AmityComment values.
        return UserDatabase.get().commentDao().getById(commentId)
                .map(CommentRepositoryHelper()::attachDataToEkoComment)
                .map(CommentRepositoryHelper()::mapToExternalModel)
    }

    fun observeCommentAfter(referenceType: String, referenceId: String, parentId: String?, isFilterByParentId: Boolean, sortOption: AmityCommentSortOption, offsetCommentId: String?): Flowable<List<AmityComment>> {
        // The DAO applies the reference, parent filter, sort and offset id. One helper is created
        // per emitted list.
        return UserDatabase.get().commentDao().observeCommentAfter(referenceType, referenceId, parentId, isFilterByParentId, sortOption, offsetCommentId)
                .map {
                    val helper = CommentRepositoryHelper()
                    it.map { comment ->
                        helper.mapToExternalModel(helper.attachDataToEkoComment(comment))
                    }
                }
    }

    fun getCommentCollection(
            ids: List<String>,
            sortOption: AmityCommentSortOption
    ): Flowable<List<AmityComment>> {
        // This overload reads only the given ids from the database, sorted by the DAO, with no
        // server paging.
        return UserDatabase.get().commentDao().getAllByIds(ids, sortOption)
                .map {
                    it.map { value ->
                        CommentRepositoryHelper().run {
                            mapToExternalModel(attachDataToEkoComment(value))
                        }
                    }
                }
    }

    private fun incrementCommentCount(entity: CommentEntity) {
        // Increments the comment count on the post row keyed by the comment's referenceId.
        UserDatabase.get().postDao().incrementCommentCount(entity.referenceId)
    }

    private fun notifyChanges(entity: CommentEntity) {
        // Both referenceType and referenceId are asserted non-null, so a null either way throws.
        // For a POST reference, the post row is refreshed along with the parent comment. Any other
        // reference only refreshes the parent.
        when (AmityComment.Reference.from(entity.referenceType!!, entity.referenceId!!)) {
            is AmityComment.Reference.POST -> {
                updatePost(entity)
                updateParentComment(entity)
            }
            else -> {
                updateParentComment(entity)
            }
        }
    }

    private fun updateParentComment(entity: CommentEntity) {
        // Nothing happens for a top-level comment, where parentId is null.
        entity.parentId?.let {
            UserDatabase.get().commentDao().updateComment(it)
        }
    }

    private fun updatePost(entity: CommentEntity) {
        // Refreshes the post row keyed by the comment's referenceId.
        UserDatabase.get().postDao().updatePost(entity.referenceId)
    }
}
