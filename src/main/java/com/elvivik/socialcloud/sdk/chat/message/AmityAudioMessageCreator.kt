/*
 * Sends an audio message in three steps: a local preview row is stored, the audio at the given Uri
 * is uploaded, and the message is then created on the server over the socket. send() starts the
 * chain, uploadAudio() feeds each upload result to setStateAudioUpload(), and all three write
 * state changes for the same message entity through the same DAO. On success the state goes from
 * UPLOADING to SYNCING; on an upload error, a cancellation or any stream error it becomes FAILED.
 */
package com.elvivik.socialcloud.sdk.chat.message

import android.net.Uri
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityAudio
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

class AmityAudioMessageCreator(
        channelId: String,
        tags: AmityTags?,
        parentId: String?,
        private val uri: Uri)
    : AmityMessageCreator(channelId, tags, parentId) {

    override val dataType: AmityMessage.DataType get() {
        return AmityMessage.DataType.AUDIO
    }

    /**
     * Audio messages carry an empty payload, and the uploaded file is referenced only through the
     * fileId argument of the create request.
     */
    override val data: JsonObject get() {
        return JsonObject()
    }

    /**
     * Turns one upload result into a Completable. Only COMPLETE starts the server call, and
     * concatMap waits for that call before it emits the result downstream.
     */
    private fun setStateAudioUpload(audioUpload: AmityUploadResult<AmityAudio>, message: EkoMessageEntity, messageDao: EkoMessageDao) =
        when (audioUpload) {
            is AmityUploadResult.COMPLETE -> {
                // The file id is set before the update, so both the stored row and the create
                // request point at the uploaded file.
                message.fileId = audioUpload.file.fileId
                message.setState(AmityMessage.State.SYNCING)
                messageDao.update(message)
                EkoSocket.call(Call.create(CreateMessageRequest(message.messageId, channelId, parentId, audioUpload.file.fileId, dataType.apiKey, data, tags), MessageQueryConverter())).ignoreElement()
            }
            is AmityUploadResult.ERROR -> {
                message.setState(AmityMessage.State.FAILED)
                messageDao.update(message)
                // This error also reaches the doOnError hooks in uploadAudio and send, and each of
                // them writes FAILED again.
                Completable.error(audioUpload.error)
            }
            is AmityUploadResult.CANCELLED -> {
                message.setState(AmityMessage.State.FAILED)
                messageDao.update(message)
                Completable.error(Throwable("Audio upload cancelled"))
            }
            else -> Completable.complete()
        }

    private fun uploadAudio(message: EkoMessageEntity, messageDao: EkoMessageDao): Flowable<AmityUploadResult<AmityAudio>> {
        // Results are observed on the I/O scheduler, so the DAO writes in concatMap and doOnError
        // run there.
        return AmityCoreClient.newFileRepository()
            .uploadAudio(uri)
                .build()
                .transfer()
                .observeOn(Schedulers.io())
                .concatMap { setStateAudioUpload(it, message, messageDao).andThen(Flowable.just(it)) }
                .doOnError {
                    message.setState(AmityMessage.State.FAILED)
                    messageDao.update(message)
                }
    }

    /**
     * The returned Completable is cold, so nothing is inserted or uploaded until it is subscribed.
     * The work runs on the I/O scheduler, and it completes only after the upload stream ends and
     * any create call has finished.
     */
    override fun send(): Completable {
        val message = createMessage(channelId, parentId, dataType, data, tags)
        val dao = UserDatabase.get()
                .messageDao()

        return Flowable.fromCallable { insertLocalPreviewMessage(message, uri.path) }
                .flatMap {
                    // This runs only after insertLocalPreviewMessage has returned, and it marks
                    // the message as uploading before the transfer starts.
                    message.setState(AmityMessage.State.UPLOADING)
                    dao.update(message)
                    uploadAudio(message, dao).doOnError {
                        message.setState(AmityMessage.State.FAILED)
                        dao.update(message)
                    }
                }
                .subscribeOn(Schedulers.io())
                .ignoreElements()
    }

    /**
     * channelId and uri are lateinit, so build() throws UninitializedPropertyAccessException
     * unless both have been set. Of the setters, only tags is public.
     */
    class Builder {

        private lateinit var channelId: String
        private var tags: AmityTags? = null
        private var parentId: String? = null
        private lateinit var uri: Uri

        internal fun channelId(channelId: String) = apply { this.channelId = channelId }

        fun tags(tags: AmityTags) = apply { this.tags = tags }

        internal fun parentId(parentId: String?) = apply { this.parentId = parentId }

        internal fun uri(uri: Uri) = apply { this.uri = uri }

        fun build(): AmityAudioMessageCreator {
            return AmityAudioMessageCreator(channelId, tags, parentId, uri)
        }

    }

}
