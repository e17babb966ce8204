/*
 * Sends an image chat message in stages. First it writes a local preview file row and message row.
 * The message then moves to UPLOADING while the image uploads under the message's own id. When the
 * upload completes, the message switches to SYNCING and the create request goes over the socket
 * with the uploaded file id. An upload error, a cancellation or a stream error marks the stored
 * message FAILED. The nested Builder collects the channel, parent, uri, caption, full-image flag
 * and tags before build().
 */
package com.elvivik.socialcloud.sdk.chat.message

import android.net.Uri
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.message.AmityMessage.DataType
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.file.AmityImage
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

/**
 * The uri is both the local preview path stored with the file row and the source of the upload.
 */
class AmityImageMessageCreator(
  channelId: String,
  tags: AmityTags?,
  parentId: String?,
  private val uri: Uri,
  private val caption: String?,
  private val isFullImage: Boolean
) : AmityMessageCreator(channelId, tags, parentId) {

  override val dataType: DataType
    get() = DataType.IMAGE

  override val data: JsonObject
    get() {
      val data = JsonObject()
      // A null or empty caption leaves the payload as an empty JSON object, so no caption key is
      // sent.
      if (!caption.isNullOrEmpty()) {
        data.addProperty("caption", caption)
      }
      return data
    }

  override fun send(): Completable {
    val message = createMessage(channelId, parentId, dataType, data, tags)
    val messageDao = UserDatabase.get().messageDao()
    // The preview insert must come before the upload, because it sets the message's fileId and
    // creates the rows that the later update calls change. subscribeOn below moves it to the io
    // scheduler.
    return Flowable.fromCallable { insertLocalPreviewMessage(message, uri.path) }
        .flatMap {
          message.setState(AmityMessage.State.UPLOADING)
          messageDao.update(message)
          uploadImage(message, messageDao)
              .doOnError {
                message.setState(AmityMessage.State.FAILED)
                messageDao.update(message)
              }
        }
        .subscribeOn(Schedulers.io())
        .ignoreElements()
  }

  /**
   * Turns one upload result into a Completable. COMPLETE stores the real file id and sends the
   * create request. ERROR and CANCELLED mark FAILED and fail. Any other result completes at once,
   * so the stream keeps going.
   */
  private fun setStateImageUpload(
    imageUpload: AmityUploadResult<AmityImage>,
    message: EkoMessageEntity,
    messageDao: EkoMessageDao
  ): Completable {
    return when (imageUpload) {
      is AmityUploadResult.COMPLETE<AmityImage> -> {
        message.fileId = imageUpload.file.fileId
        message.setState(AmityMessage.State.SYNCING)
        messageDao.update(message)

        EkoSocket.call(
            Call.create(
                CreateMessageRequest(message.messageId, channelId, parentId,
                    imageUpload.file.fileId, dataType.apiKey, data, tags),
                MessageQueryConverter()
            )
        ).ignoreElement()
      }
      is AmityUploadResult.ERROR -> {
        message.setState(AmityMessage.State.FAILED)
        messageDao.update(message)
        return Completable.error(imageUpload.error)
      }
      is AmityUploadResult.CANCELLED -> {
        message.setState(AmityMessage.State.FAILED)
        messageDao.update(message)
        return Completable.error(Throwable("Image upload cancelled"))
      }
      else -> Completable.complete()
    }
  }

  private fun uploadImage(message: EkoMessageEntity, messageDao: EkoMessageDao): Flowable<AmityUploadResult<AmityImage>> {
    return AmityCoreClient.newFileRepository()
        .uploadImage(uri)
        .uploadId(message.messageId)
        .isFullImage(isFullImage)
        .build()
        .transfer()
        .observeOn(Schedulers.io())
        .concatMap { setStateImageUpload(it, message, messageDao).andThen(Flowable.just(it)) }
        .doOnError {
          message.setState(AmityMessage.State.FAILED)
          messageDao.update(message)
        }
  }

  class Builder {

    private var caption: String? = null
    /**
     * channelId and uri are lateinit, so build() throws if either is unset. The type selector sets
     * both before handing out this builder.
     */
    private lateinit var channelId: String
    private var isFullImage: Boolean = false
    private var parentId: String? = null
    private var tags: AmityTags? = null
    private lateinit var uri: Uri

    internal fun channelId(channelId: String): Builder {
      this.channelId = channelId
      return this
    }

    internal fun parentId(parentId: String?): Builder {
      this.parentId = parentId
      return this
    }

    internal fun uri(uri: Uri): Builder {
      this.uri = uri
      return this
    }

    fun caption(caption: String): Builder {
      this.caption = caption
      return this
    }

    fun isFullImage(isFullImage: Boolean): Builder {
      this.isFullImage = isFullImage
      return this
    }

    fun tags(tags: AmityTags): Builder {
      this.tags = tags
      return this
    }

    fun build(): AmityImageMessageCreator {
      return AmityImageMessageCreator(channelId, tags, parentId, uri, caption, isFullImage)
    }
  }
}
