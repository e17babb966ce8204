package com.elvivik.socialcloud.uikit.chat.messages.viewHolder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.uikit.chat.messages.viewModel.AmityChatMessageBaseViewModel

/**
 * A message row of the chat room. The adapter binds a message through bind, which keeps it in the
 * row's view model and hands it to setMessage.
 */
abstract class AmityChatMessageBaseViewHolder(
    itemView: View,
    val itemBaseViewModel: AmityChatMessageBaseViewModel
) : RecyclerView.ViewHolder(itemView) {

    fun bind(message: AmityMessage) {
        itemBaseViewModel.message = message
        setMessage(message)
    }

    abstract fun setMessage(message: AmityMessage)
}
