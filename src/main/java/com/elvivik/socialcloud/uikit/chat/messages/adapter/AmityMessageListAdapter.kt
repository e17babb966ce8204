/*
 * Shows paged chat messages: PagingDataAdapter supplies the items, getItemViewType splits them by
 * sender, onCreateViewHolder asks the optional listener for a row of that type, and
 * onBindViewHolder passes the message to the holder's bind. DIFF_CALLBACK decides which rows
 * change when a new page list arrives.
 */
package com.elvivik.socialcloud.uikit.chat.messages.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.elvivik.socialcloud.sdk.AmityCoreClient
import com.elvivik.socialcloud.sdk.chat.message.AmityMessage
import com.elvivik.socialcloud.uikit.chat.messages.viewHolder.AmityChatMessageBaseViewHolder
import com.elvivik.socialcloud.uikit.chat.messages.viewModel.AmityChatMessageBaseViewModel

/**
 * The chat room's message list. A message of another user has view type 1111, one of the current
 * user 1112; the app's CustomViewHolderListener makes the row for a type, and a plain text row is
 * used when it makes none.
 */
class AmityMessageListAdapter(
    private val customViewHolderListener: CustomViewHolderListener?
) : PagingDataAdapter<AmityMessage, AmityChatMessageBaseViewHolder>(DIFF_CALLBACK) {

    interface CustomViewHolderListener {
        fun getViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): AmityChatMessageBaseViewHolder?
    }

    override fun getItemViewType(position: Int): Int {
        val message = getItem(position)
        // A placeholder (null until its page loads) counts as another user's message, so it gets
        // type 1111.
        return if (message != null && message.userId == AmityCoreClient.getUserId()) {
            VIEW_TYPE_OWN_MESSAGE
        } else {
            VIEW_TYPE_OTHER_MESSAGE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmityChatMessageBaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // With no listener, or when it returns null, a bare TextView row is built for either type,
        // so own and other messages look alike.
        return customViewHolderListener?.getViewHolder(inflater, parent, viewType)
            ?: TextMessageViewHolder(TextView(parent.context))
    }

    override fun onBindViewHolder(holder: AmityChatMessageBaseViewHolder, position: Int) {
        // A placeholder position binds nothing and leaves the row as it was.
        getItem(position)?.let { holder.bind(it) }
    }

    /**
     * The plain row: the sender's name and the text.
     */
    private class TextMessageViewHolder(private val textView: TextView) :
        AmityChatMessageBaseViewHolder(textView, AmityChatMessageBaseViewModel()) {

        override fun setMessage(message: AmityMessage) {
            // A non-text message shows empty text after the sender, and the sender falls back to
            // the user id when the user or display name is missing.
            val text = (message.data as? AmityMessage.Data.TEXT)?.getText() ?: ""
            val sender = message.user?.displayName ?: message.userId
            textView.text = "$sender: $text"
        }
    }

    companion object {
        const val VIEW_TYPE_OTHER_MESSAGE = 1111
        const val VIEW_TYPE_OWN_MESSAGE = 1112

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<AmityMessage>() {
            // Equal messageId marks the same row; a row is rebound only when state, flag count,
            // update time, edit time or deletion differs.
            override fun areItemsTheSame(oldItem: AmityMessage, newItem: AmityMessage): Boolean =
                oldItem.messageId == newItem.messageId

            override fun areContentsTheSame(oldItem: AmityMessage, newItem: AmityMessage): Boolean =
                oldItem.state == newItem.state &&
                        oldItem.flagCount == newItem.flagCount &&
                        oldItem.updatedAt == newItem.updatedAt &&
                        oldItem.editedAt == newItem.editedAt &&
                        oldItem.isDeleted == newItem.isDeleted
        }
    }
}
