package com.elvivik.socialcloud.uikit.chat.messages.composebar

/**
 * What the chat room's compose bar offers: TEXT is a text field with a send button; DEFAULT is
 * the same bar (the kit has no attachments).
 */
enum class AmityChatRoomComposeBar {
    DEFAULT,
    TEXT
}
