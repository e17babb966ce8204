/*
 * Describes a custom message whose JSON payload is supplied by the caller. Instances are made only
 * through the nested Builder, which stores each value as given and passes it to the base creator
 * unchanged.
 */
package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.google.gson.JsonObject

/**
 * The constructor is private, so Builder.build() is the only way to create an instance. A null
 * channelId is passed on to the base class as is.
 */
class AmityCustomMessageCreator private constructor(
        channelId: String?,
        tags: AmityTags?,
        parentId: String?,
        private val payload: JsonObject?)
    : AmityMessageCreator(channelId, tags, parentId) {

    override val dataType: AmityMessage.DataType get() {
        return AmityMessage.DataType.CUSTOM
    }

    override val data: JsonObject get() {
        // When no payload was set, each read returns a new empty JsonObject rather than null.
        return payload ?: JsonObject()
    }

    class Builder {

        private var channelId: String? = null
        private var tags: AmityTags? = null
        private var parentId: String? = null
        private var data: JsonObject? = null

        fun channelId(channelId: String?) = apply { this.channelId = channelId }

        fun tags(tags: AmityTags?) = apply { this.tags = tags }

        fun parentId(parentId: String?) = apply { this.parentId = parentId }

        fun data(data: JsonObject?) = apply { this.data = data }

        fun build(): AmityCustomMessageCreator {
            return AmityCustomMessageCreator(channelId, tags, parentId, data)
        }
    }

}
