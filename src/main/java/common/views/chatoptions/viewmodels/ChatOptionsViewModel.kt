/*
 * Fetches chat options from the remote API and turns them into an ordered list of ChatChannel
 * entries for the view. fetchChatOptions first calls the view's onCreate, then starts the request.
 * On success it stores the DTO and shows the built list; on failure it shows an empty list. The
 * stored DTO later answers getContactValue, getFaq, hasFaq and isZendeskLive, and the position
 * numbers getContactValue takes match those given to channels in buildOptions.
 */
package common.views.chatoptions.viewmodels

import com.android.volley.VolleyError
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.SiteConfigManager
import common.models.ChatOptionsDto
import common.models.LiveChatDto
import common.views.ChatChannel
import common.views.chatoptions.interfaces.ChatOptionsViewInterface
import gr.valdelor.sportsbook.interfaces.RemoteApi

class ChatOptionsViewModel(
    private val chatOptionsViewInterface: ChatOptionsViewInterface,
    private val networkController: RemoteApi
) {
    /**
     * Starts as an empty DTO so the getters work before any fetch; success replaces it, possibly
     * with null, and failure leaves it unchanged.
     */
    private var chatOptions: ChatOptionsDto? = ChatOptionsDto()

    private fun createLiveChatOption(liveChatDto: LiveChatDto?): ChatChannel? {
        if (liveChatDto == null) return null
        // Live chat needs both a liveChat entry and chat enabled in the server config.
        if (!SiteConfigManager.getInstance().getServerConfig().isChatAvailable) return null
        val channel = ChatChannel()
        channel.iconResId = R.drawable.ic_support_chat
        channel.name = AppUtils.getString(R.string.drawer___chat)
        channel.position = 3
        return channel
    }

    /**
     * Each channel carries a sort key (FAQ 0, WhatsApp 1, Viber 2, chat 3, Telegram 4, contact 5),
     * and the final sort orders by it. A non-empty maintenanceChat blanks the WhatsApp, Viber and
     * Telegram names and replaces live chat and contact with a nameless chat entry.
     */
    private fun buildOptions(chatOptionsDto: ChatOptionsDto?): ArrayList<ChatChannel> {
        val list: ArrayList<ChatChannel> = ArrayList<ChatChannel>()
        if (chatOptionsDto == null) return list
        var channel: ChatChannel?
        if (!chatOptionsDto.frequentlyAskedQuestions.isNullOrEmpty()) {
            channel = createFaqOption()
            if (channel != null) list.add(channel)
        }

        channel = createOption(
            chatOptionsDto.whatsApp,
            R.drawable.ic_support_whatsapp, if (chatOptionsDto.maintenanceChat.isNullOrEmpty()) AppUtils.getString(
                R.string.drawer___whatsapp
            ) else "", 1
        )
        if (channel != null) list.add(channel)

        channel = createOption(
            chatOptionsDto.viberChannel,
            R.drawable.ic_support_viber, if (chatOptionsDto.maintenanceChat.isNullOrEmpty()) AppUtils.getString(
                R.string.drawer___viber
            ) else "", 2
        )
        if (channel != null) list.add(channel)

        // Telegram's insert index follows Viber, or follows live chat if that was added. Example:
        // FAQ and WhatsApp present, live chat on: the list holds keys 0,1,3,5, the index becomes
        // 2, and Telegram lands there, giving 0,1,4,3,5, which the sort turns into 0,1,3,4,5.
        var telegramPosition = list.size
        if (chatOptionsDto.maintenanceChat.isNullOrEmpty()) {
            channel = createLiveChatOption(chatOptionsDto.liveChat)
            if (channel != null) {
                list.add(channel)
                telegramPosition = list.size
            }
            channel = createContactOption()
            if (channel != null) list.add(channel)
        } else {
            channel = createChatOption()
            if (channel != null) list.add(channel)
        }

        channel = createOption(
            chatOptionsDto.telegram,
            R.drawable.ic_telegram, if (chatOptionsDto.maintenanceChat.isNullOrEmpty()) AppUtils.getString(
                R.string.drawer___telegram
            ) else "", 4
        )
        if (channel != null) list.add(telegramPosition, channel)

        // Stable sort by key; keys do not repeat because live chat and the maintenance chat entry
        // never both appear.
        list.sortWith(compareBy<ChatChannel> { it.position })
        return list
    }

    private fun createOption(
        value: String?,
        resId: Int,
        name: String,
        position: Int
    ): ChatChannel? {
        // A null or empty value means the channel is not offered.
        if (value.isNullOrEmpty()) return null
        val channel = ChatChannel()
        channel.iconResId = resId
        channel.position = position
        channel.name = name
        return channel
    }

    private fun createFaqOption(): ChatChannel {
        val channel = ChatChannel()
        channel.iconResId = R.drawable.ic_faq_svg
        channel.name = AppUtils.getString(R.string.chat_options___faq)
        channel.position = 0
        return channel
    }

    private fun createChatOption(): ChatChannel {
        val channel = ChatChannel()
        channel.iconResId = R.drawable.ic_support_chat
        channel.name = ""
        channel.position = 3
        return channel
    }

    private fun createContactOption(): ChatChannel {
        val channel = ChatChannel()
        channel.iconResId = R.drawable.ic_support_mail
        channel.name = AppUtils.getString(R.string.drawer___contact)
        channel.position = 5
        return channel
    }

    private fun onChatOptionsFetchedFailed(error: VolleyError) {
        // The empty list still hides the spinner; the stored options stay as they were.
        chatOptionsViewInterface.showOptions(mutableListOf<ChatChannel>())
    }

    private fun onChatOptionsFetchedSuccess(options: ChatOptionsDto?) {
        this.chatOptions = options
        chatOptionsViewInterface.showOptions(buildOptions(options))
    }

    /**
     * Maps sort keys 1 to 4 back to the stored values; keys 0 and 5, and any missing value, give
     * an empty string.
     */
    fun getContactValue(position: Int): String {
        return when (position) {
            1 -> chatOptions?.whatsApp ?: ""
            2 -> chatOptions?.viberChannel ?: ""
            3 -> chatOptions?.liveChat?.liveChatUrl ?: ""
            4 -> chatOptions?.telegram ?: ""
            else -> ""
        }
    }

    fun getFaq(): String {
        return chatOptions?.frequentlyAskedQuestions ?: ""
    }

    fun hasFaq(): Boolean {
        return !chatOptions?.frequentlyAskedQuestions.isNullOrEmpty()
    }

    /**
     * False when no options or no live chat entry is stored.
     */
    fun isZendeskLive(): Boolean {
        return chatOptions?.liveChat?.isZendesk ?: false
    }

    fun fetchChatOptions() {
        // Must come before the request so the adapter exists before either callback calls
        // showOptions.
        chatOptionsViewInterface.onCreate()
        networkController.fetchChatOptions(
            { options: ChatOptionsDto? -> this.onChatOptionsFetchedSuccess(options) },
            { error: VolleyError -> this.onChatOptionsFetchedFailed(error) }
        )
    }
}
