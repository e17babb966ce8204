/*
 * Base for post creators: a subclass supplies the text and data type, and optionally files, and
 * post() turns them into one create call. post() builds the body with composeData() and derives
 * attachments from the files. It passes the data type only when isCustomDataType is true and
 * otherwise passes null. Target, metadata and mentionees are fixed at construction.
 */
package com.elvivik.socialcloud.sdk.social.feed

import com.elvivik.socialcloud.sdk.core.file.AmityFileInfo
import com.elvivik.socialcloud.sdk.core.mention.AmityMentioneeTarget
import com.syvavia.ekosdk.internal.AmityPostAttachment
import com.syvavia.ekosdk.internal.usecase.post.CreatePostV4UseCase
import com.google.common.collect.FluentIterable
import com.google.gson.JsonObject

import io.reactivex.Single

/**
 * Main Post Creator class (V4).
 */
abstract class AmityPostCreatorV4(
    private val targetType: String,
    private val targetId: String,
    private val metadata: JsonObject? = null,
    private val mentionees: List<AmityMentioneeTarget>? = null
) {

    /**
     * The text of the post.
     */
    internal abstract val text: String

    /**
     * Custom DataType setting. By default, it is false unless set otherwise.
     */
    open val isCustomDataType = false

    /**
     * The data type of the post.
     */
    internal abstract val postDataType: AmityPost.DataType

    /**
     * The list of files attached to the post.
     */
    open val files: List<AmityFileInfo>? = null

    /**
     * Computed on each read. It is null when there are no files or when isAttachmentType rejects
     * the data type's API key. Otherwise it holds one attachment per file, in file order, each
     * with the file id and that API key. For example, two accepted videos give two attachments.
     */
    private val attachments: List<AmityPostAttachment>?
        get() {
            return if (files.isNullOrEmpty() || !AmityPost.DataType.isAttachmentType(postDataType.getApiKey())) {
                null
            } else {
                FluentIterable.from(files!!)
                    .transform { AmityPostAttachment(it!!.fileId, postDataType.getApiKey()) }
                    .toList()
            }
        }

    /**
     * The default body holds only the text; subclasses may override it to add fields.
     */
    open fun composeData(): JsonObject {
        val data = JsonObject()
        data.addProperty("text", text)
        return data
    }

    fun post(): Single<AmityPost> {
        return CreatePostV4UseCase().execute(
            targetType,
            targetId,
            composeData(),
            if (isCustomDataType) postDataType else null,
            attachments,
            metadata,
            mentionees
        )
    }
}
