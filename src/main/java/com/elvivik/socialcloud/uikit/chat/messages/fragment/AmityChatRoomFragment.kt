/*
 * Builds the chat room view entirely in code: a vertical layout with an optional title showing the
 * channel id, the message list and the compose bar. The Builder puts the channel id and options in
 * the arguments and stores the row listener on the fragment and in an activity-scoped
 * ListenerStore keyed by channel id. onViewCreated feeds the paged messages to the adapter, the
 * send button posts a text, and both subscriptions sit in one CompositeDisposable cleared in
 * onDestroyView.
 */
package com.elvivik.socialcloud.uikit.chat.messages.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvivik.socialcloud.sdk.chat.AmityChatClient
import com.elvivik.socialcloud.uikit.chat.messages.adapter.AmityMessageListAdapter
import com.elvivik.socialcloud.uikit.chat.messages.composebar.AmityChatRoomComposeBar
import com.elvivik.socialcloud.uikit.common.common.isNotEmptyOrBlank
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * The chat room of one channel: an optional title bar, the channel's messages (newest at the
 * bottom, older ones paged in when scrolling up) and the compose bar that sends a text.
 */
class AmityChatRoomFragment : Fragment() {

    /**
     * Set only by Builder.build, so it is null after the system recreates the fragment;
     * onCreateView then reads ListenerStore.
     */
    private var customViewHolderListener: AmityMessageListAdapter.CustomViewHolderListener? = null
    private val disposables = CompositeDisposable()
    private lateinit var adapter: AmityMessageListAdapter

    /**
     * Read from the arguments at each access; requireArguments throws when none were set, and a
     * missing id gives an empty string.
     */
    private val channelId: String
        get() = requireArguments().getString(ARG_CHANNEL_ID) ?: ""

    private val chatToolbarEnabled: Boolean
        get() = arguments?.getBoolean(ARG_ENABLE_CHAT_TOOLBAR, true) ?: true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        if (chatToolbarEnabled) {
            root.addView(TextView(context).apply { text = channelId })
        }
        val messageList = RecyclerView(context).apply {
            // stackFromEnd anchors the list at its bottom, where the repository's stackFromEnd
            // query puts the newest message.
            layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        }
        // A fragment the system recreated has no field set; the builder's listener stays with the activity.
        adapter = AmityMessageListAdapter(customViewHolderListener
            ?: ViewModelProvider(requireActivity())[channelId, ListenerStore::class.java].customViewHolderListener)
        messageList.adapter = adapter
        root.addView(messageList, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        root.addView(createComposeBar(context))
        return root
    }

    private fun createComposeBar(context: android.content.Context): View {
        val bar = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        val input = EditText(context)
        val send = Button(context).apply { text = context.getString(android.R.string.ok) }
        send.setOnClickListener {
            val text = input.text.toString()
            // Whitespace-only text is ignored; otherwise the trimmed text is sent and the field
            // cleared at once, without waiting for the send.
            if (text.isNotEmptyOrBlank()) {
                sendText(text.trim())
                input.setText("")
            }
        }
        bar.addView(input, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(send)
        return bar
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Page lists are handed over on the main thread, and submitData with the view lifecycle
        // stops the adapter's collection when the view goes; stream errors are only logged.
        disposables.add(
            AmityChatClient.newMessageRepository()
                .getMessages(channelId)
                .stackFromEnd(true)
                .build()
                .getPagingData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pagingData -> adapter.submitData(viewLifecycleOwner.lifecycle, pagingData) },
                    { Timber.e(it) })
        )
    }

    private fun sendText(text: String) {
        // Runs on an io thread with an empty success handler, so the sent message appears only
        // through the paging subscription; failures are only logged.
        disposables.add(
            AmityChatClient.newMessageRepository()
                .createMessage(channelId)
                .with()
                .text(text)
                .build()
                .send()
                .subscribeOn(Schedulers.io())
                .subscribe({}, { Timber.e(it) })
        )
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the container usable when the view is created again,
        // e.g. on return from the back stack.
        disposables.clear()
        super.onDestroyView()
    }

    class Builder internal constructor(private val channelId: String) {

        private var enableChatToolbar = true
        private var customViewHolderListener: AmityMessageListAdapter.CustomViewHolderListener? = null
        private var composeBar = AmityChatRoomComposeBar.DEFAULT

        fun enableChatToolbar(enable: Boolean): Builder = apply { enableChatToolbar = enable }

        fun customViewHolder(listener: AmityMessageListAdapter.CustomViewHolderListener): Builder =
            apply { customViewHolderListener = listener }

        fun composeBar(composeBar: AmityChatRoomComposeBar): Builder = apply { this.composeBar = composeBar }

        /**
         * The ListenerStore copy, scoped to the passed activity and keyed by channel id, is what a
         * recreated fragment reads; two rooms of the same channel in one activity share that slot,
         * so the later build wins.
         */
        fun build(activity: AppCompatActivity): AmityChatRoomFragment {
            val fragment = AmityChatRoomFragment()
            fragment.arguments = Bundle().apply {
                putString(ARG_CHANNEL_ID, channelId)
                putBoolean(ARG_ENABLE_CHAT_TOOLBAR, enableChatToolbar)
                putString(ARG_COMPOSE_BAR, composeBar.name)
            }
            fragment.customViewHolderListener = customViewHolderListener
            ViewModelProvider(activity)[channelId, ListenerStore::class.java].customViewHolderListener = customViewHolderListener
            return fragment
        }
    }

    /** Keeps a chat room's listener for its activity, across a configuration change. */
    internal class ListenerStore : ViewModel() {
        var customViewHolderListener: AmityMessageListAdapter.CustomViewHolderListener? = null
    }

    companion object {
        private const val ARG_CHANNEL_ID = "ARG_CHANNEL_ID"
        private const val ARG_ENABLE_CHAT_TOOLBAR = "ARG_ENABLE_CHAT_TOOLBAR"
        private const val ARG_COMPOSE_BAR = "ARG_COMPOSE_BAR"

        /**
         * Build the result with the hosting activity to get the fragment.
         */
        fun newInstance(channelId: String): Builder = Builder(channelId)
    }
}
