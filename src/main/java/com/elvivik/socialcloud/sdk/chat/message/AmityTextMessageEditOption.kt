package com.elvivik.socialcloud.sdk.chat.message

import com.elvivik.socialcloud.sdk.core.AmityTags

/**
 * Starts an edit. Each method makes a new builder for messageId with one field set, and the rest
 * is set on the returned builder.
 */
class AmityTextMessageEditOption internal constructor(private val messageId: String) {

    /**
     * edit tag of message
     *
     * @param tags tag property
     *
     * @return return Builder instance
     */
    fun tags(tags: AmityTags): AmityTextMessageEditor.Builder {
        return AmityTextMessageEditor.Builder(messageId).tags(tags)
    }

    /**
     * edit text of message
     *
     * @param text text property
     *
     * @return return Builder instance
     */
    fun text(text: String): AmityTextMessageEditor.Builder {
        return AmityTextMessageEditor.Builder(messageId).text(text)
    }
}
