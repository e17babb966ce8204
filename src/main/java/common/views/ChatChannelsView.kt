/*
 * Shows a horizontal list of chat channels and turns a tap on a row into an action chosen by the
 * tapped index. The constructor sets the animator, layout manager and click listener, then
 * attaches the adapter. setChannels then fills or replaces the rows. The tapped index opens a chat
 * app through SupportChatOptions, or runs one of the two runnables.
 */
package common.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import common.adapters.ContactAdapter
import common.animators.ScaleItemAnimator
import common.helpers.SupportChatOptions
import common.helpers.chat.ChatDeepLinkOpener
import common.helpers.chat.ChatUrlOpener
import common.helpers.chat.WhatsAppChat
import common.models.ChatOptionsDto

class ChatChannelsView(context: Context, private val recyclerView: RecyclerView, chatOptions: ChatOptionsDto?, runnableOpenEmailHelper: Runnable?, runnableHasZendesk: Runnable?) {

    private val adapter = ContactAdapter()

    init {
        recyclerView.itemAnimator = ScaleItemAnimator()
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The lambda captures the constructor arguments, so every later tap reaches openChatApp
        // with the same options and runnables.
        adapter.setListener { position -> openChatApp(context, chatOptions, runnableHasZendesk, runnableOpenEmailHelper, position) }
        recyclerView.adapter = adapter
    }

    private fun openChatApp(context: Context, chatOptions: ChatOptionsDto?, runnableHasZendesk: Runnable?, runnableOpenEmailHelper: Runnable?, position: Int) {
        // The index the adapter reports is mapped to a channel, not the channel's own position
        // field. Rows must therefore be supplied in the order 0, 1, 2, 3 shown here. Any other
        // index, such as 4 or -1, falls through to the email runnable.
        when (position) {
            0 -> {
                // WHATSAPP
                SupportChatOptions.launchAppOrStore(context, chatOptions?.whatsApp, "com.whatsapp", WhatsAppChat())
            }
            1 -> {
                // VIBER
                SupportChatOptions.launchAppOrStore(context, chatOptions?.viberChannel, "com.viber.voip", ChatDeepLinkOpener())
            }
            2 -> {
                // HAS_CHAT
                runnableHasZendesk?.run()
            }
            3 -> {
                // TELEGRAM
                SupportChatOptions.launchAppOrStore(context, chatOptions?.telegram, "org.telegram.messenger", ChatUrlOpener())
            }
            else -> runnableOpenEmailHelper?.run()
        }
    }

    fun setChannels(channels: ArrayList<ChatChannel>){
        adapter.setContacts(channels)
        // Replacing the list rebinds every row at once.
        adapter.notifyDataSetChanged()
    }
}
