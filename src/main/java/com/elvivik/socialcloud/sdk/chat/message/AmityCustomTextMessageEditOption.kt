/*
 * Starts editing a custom text message. Each method creates a new editor Builder for the stored
 * message id and sets one field on it.
 */
package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.core.AmityTags
import com.google.gson.JsonObject

class AmityCustomTextMessageEditOption internal constructor(val messageId: String) {

    /**
     * Data
     *
     * @param data
     * @return AmityCustomTextMessageEditor.Builder
     */
    fun data(data: JsonObject) : AmityCustomTextMessageEditor.Builder {
        // To set both data and tags, chain on the returned builder, because each call here starts
        // a separate builder.
        return AmityCustomTextMessageEditor.Builder(messageId).data(data)
    }

    /**
     * Tags
     *
     * @param tags
     * @return AmityCustomTextMessageEditor.Builder
     */
    fun tags(tags: AmityTags) : AmityCustomTextMessageEditor.Builder {
        return AmityCustomTextMessageEditor.Builder(messageId).tags(tags)
    }
}
