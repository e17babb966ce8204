/*
 * Base class for message creators: subclasses supply dataType and data. send() builds a local
 * message entity, stores it as SYNCING, sends a create request over the socket and marks the
 * message FAILED if that fails. The companion builds the entity with the current user id and
 * timestamps. It also writes the preview rows (file, message at the next channel segment, flag)
 * used by creators that upload a file first.
 */
package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.message.AmityMessage.DataType
import com.elvivik.socialcloud.sdk.core.AmityTags
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.syvavia.ekosdk.internal.EkoFileEntity
import com.syvavia.ekosdk.internal.EkoMessageEntity
import com.syvavia.ekosdk.internal.api.EkoSocket
import com.syvavia.ekosdk.internal.api.socket.call.Call
import com.syvavia.ekosdk.internal.api.socket.call.MessageQueryConverter
import com.syvavia.ekosdk.internal.api.socket.request.CreateMessageRequest
import com.syvavia.ekosdk.internal.data.UserDatabase
import com.syvavia.ekosdk.internal.data.model.EkoMessageFlag
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.joda.time.DateTime

abstract class AmityMessageCreator internal constructor(
  open var channelId: String?,
  private val rawTags: AmityTags?,
  val parentId: String?,
  var metadata: JsonObject? = null,
  private val mentionees: List<AmityMentioneeTarget>? = null
) {

  abstract val dataType: DataType
  abstract val data: JsonObject
  /**
   * Missing tags become an empty AmityTags, so createMessage's non-null assertion on tags holds
   * when given this getter.
   */
  val tags
    get() = rawTags ?: AmityTags()

  /**
   * Default path for a message with no file: no preview or file row is written, and the request
   * carries a null file id. The image creator overrides this method.
   */
  open fun send(): Completable {
    val message = createMessage(channelId, parentId, dataType, data, tags)
    val messageDao = UserDatabase.get().messageDao()
    // The insert sits inside fromCallable, so with subscribeOn(Schedulers.io()) the database work
    // runs off the caller's thread and only once subscribed.
    return Single.fromCallable {
          message.setState(AmityMessage.State.SYNCING)
          messageDao.insert(message)
          message
        }
        .flatMap {
          EkoSocket.call(
              Call.create(
                  CreateMessageRequest(
                      it.messageId,
                      channelId,
                      parentId,
                      null,
                      dataType.apiKey,
                      data,
                      tags,
                      metadata,
                      mentionees),
                  MessageQueryConverter()))
        }
        .doOnError {
          message.setState(AmityMessage.State.FAILED)
          messageDao.update(message)
        }
        .subscribeOn(Schedulers.io())
        .ignoreElement()
  }

  companion object {
    fun createMessage(
      channelId: String?,
      parentId: String?,
      type: DataType,
      data: JsonObject?,
      tags: AmityTags?
    ): EkoMessageEntity {
      val message = EkoMessageEntity()
      // channelId and tags are asserted non-null. A null channel id throws here, while send() is
      // still building, so send() throws instead of returning a failed Completable.
      message.channelId = channelId!!
      message.userId = AmityCoreClient.getUserId()
      message.parentId = parentId
      message.type = type.apiKey
      message.data = data
      message.tags = tags!!
      // One DateTime is shared, so a new message's created, edited and updated times are equal.
      val now = DateTime()
      message.setCreatedAt(now)
      message.editedAt = now
      message.setUpdatedAt(now)
      return message
    }

    fun insertLocalPreviewMessage(msg: EkoMessageEntity, path: String?) {
      // TEXT and CUSTOM messages get no file row. IMAGE gets type "image", and FILE and AUDIO get
      // "file". The file row reuses the message id, which the upload later uses as its id.
      if ((msg.dataType != DataType.TEXT) && (msg.dataType != DataType.CUSTOM)) {
        val fileDao = UserDatabase.get()
            .fileDao()
        val file = EkoFileEntity()
        file.fileId = msg.messageId
        file.filePath = path
        when (msg.dataType) {
          DataType.IMAGE -> file.type = "image"
          DataType.FILE, DataType.AUDIO -> file.type = "file"
          else -> {}
        }
        fileDao.insert(file)
        msg.fileId = msg.messageId
      }

      msg.setState(AmityMessage.State.CREATED)
      val messageDao = UserDatabase.get().messageDao()
      // The message goes one past the highest segment stored for its channel, for example 41
      // becomes 42, so it sorts after existing messages.
      msg.channelSegment = messageDao.getHighestChannelSegment(msg.channelId) + 1
      messageDao.insert(msg)

      val messageFlagDao = UserDatabase.get().messageFlagDao()
      // Each preview message gets a flag row keyed by the same message id.
      val messageFlagEntity = EkoMessageFlag()
      messageFlagEntity.messageId = msg.messageId
      messageFlagDao.insert(messageFlagEntity)
    }
  }

}
