/*
 * Sends a file message with an optional caption. It inserts a local preview row, uploads the file
 * at the Uri using the message id as the upload id, and after a complete upload creates the
 * message on the server over the socket. send() builds the entity and starts the chain,
 * uploadFile() applies setStateFileUpload() to each result, and all three update the same entity
 * through one DAO. The states go UPLOADING, then SYNCING, or FAILED on an error or a cancellation.
 */
package com.elvivik.socialcloud.sdk.chat.message

import android.net.Uri
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.AmityFile
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityUploadResult
import com.syvavia.ekosdk.internal.EkoMessageEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.MessageQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CreateMessageRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.dao.EkoMessageDao
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class AmityFileMessageCreator(
        channelId: String,
        tags: AmityTags?,
        parentId: String?,
        private val uri: Uri,
        private val caption: String?)
    : AmityMessageCreator(channelId, tags, parentId) {

    override val dataType: AmityMessage.DataType get() {
        return AmityMessage.DataType.FILE
    }

    /**
     * The payload is rebuilt on every read, once for createMessage and again for the create
     * request, and both reads use the same caption. For example, a null or "" caption gives {},
     * while "hi" gives {"caption":"hi"}.
     */
    override val data: JsonObject get() {
        val data = JsonObject()
        if (caption?.isNotEmpty() == true) {
            data.addProperty("caption", caption)
        }
        return data
    }

    /**
     * Only COMPLETE makes the socket call. concatMap emits the result only after that call
     * finishes, so a failure of the call ends the stream with an error.
     */
    private fun setStateFileUpload(fileUpload: AmityUploadResult<AmityFile>, message: EkoMessageEntity, messageDao: EkoMessageDao) =
        when (fileUpload) {
            is AmityUploadResult.COMPLETE -> {
                // The file id is stored before the SYNCING update, so the saved row carries it.
                message.fileId = fileUpload.file.fileId
                message.setState(AmityMessage.State.SYNCING)
                messageDao.update(message)
                EkoSocket.call(Call.create(CreateMessageRequest(message.messageId, channelId, parentId, fileUpload.file.fileId, dataType.apiKey, data, tags), MessageQueryConverter())).ignoreElement()
            }
            is AmityUploadResult.ERROR -> {
                message.setState(AmityMessage.State.FAILED)
                messageDao.update(message)
                // The upload error is passed on downstream after FAILED has been saved, and the
                // later doOnError hooks then save FAILED again.
                Completable.error(fileUpload.error)
            }
            is AmityUploadResult.CANCELLED -> {
                message.setState(AmityMessage.State.FAILED)
                messageDao.update(message)
                Completable.error(Throwable("File upload cancelled"))
            }
            else -> Completable.complete()
        }

    private fun uploadFile(message: EkoMessageEntity, messageDao: EkoMessageDao): Flowable<AmityUploadResult<AmityFile>> {
        return AmityCoreClient.newFileRepository()
            .uploadFile(uri)
                .uploadId(message.messageId)
                .build()
                .transfer()
                .observeOn(Schedulers.io())
                .concatMap { result -> setStateFileUpload(result, message, messageDao).andThen(Flowable.just(result)) }
                .doOnError {
                    message.setState(AmityMessage.State.FAILED)
                    messageDao.update(message)
                }
    }

    /**
     * The returned Completable is cold: subscribing runs the insert, the upload and the create
     * call on the I/O scheduler. It completes when the upload stream ends, and it fails on any
     * error in the chain.
     */
    override fun send(): Completable {
        val message = createMessage(channelId, parentId, dataType, data, tags)
        val dao = UserDatabase.get()
                .messageDao()

        return Flowable.fromCallable {
            insertLocalPreviewMessage(message, uri.path)
        }.flatMap {
            // This runs after insertLocalPreviewMessage has returned, and it marks the message
            // UPLOADING before the transfer begins.
            message.setState(AmityMessage.State.UPLOADING)
            dao.update(message)
            uploadFile(message, dao).doOnError {
                message.setState(AmityMessage.State.FAILED)
                dao.update(message)
            }
        }.subscribeOn(Schedulers.io()).ignoreElements()
    }

    /**
     * channelId and uri are lateinit, so build() throws UninitializedPropertyAccessException
     * unless both have been set. Tags and caption are optional, and a missing caption leaves the
     * payload empty.
     */
    class Builder {

        private lateinit var channelId: String
        private var tags: AmityTags? = null
        private var parentId: String? = null
        private var caption: String? = null
        private lateinit var uri: Uri

        internal fun channelId(channelId: String) = apply { this.channelId = channelId }

        fun tags(tags: AmityTags) = apply { this.tags = tags }

        internal fun parentId(parentId: String?) = apply { this.parentId = parentId }

        fun caption(caption: String) = apply { this.caption = caption }

        internal fun uri(uri: Uri) = apply { this.uri = uri }

        fun build(): AmityFileMessageCreator {
            return AmityFileMessageCreator(channelId, tags, parentId, uri, caption)
        }

    }
}
