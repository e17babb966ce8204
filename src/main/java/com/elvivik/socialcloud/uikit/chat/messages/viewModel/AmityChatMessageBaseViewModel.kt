package com.elvivik.socialcloud.uikit.chat.messages.viewModel

import com.elvivik.socialcloud.sdk.chat.message.AmityMessage

/**
 * The state behind one message row: the message it shows.
 */
open class AmityChatMessageBaseViewModel {

    var message: AmityMessage? = null
}
