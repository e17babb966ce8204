/*
 * Builds the ordered list of support contact channels from ChatOptionsDto, and opens a contact app
 * or its store page. Each channel with a non-empty number becomes an entry. When a maintenance
 * chat is set, names are blanked and a nameless chat entry replaces live chat and mail.
 */
package common.helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.kaizengaming.betano.R
import common.interfaces.AlertPresenter
import common.models.ChatOptionsDto
import common.models.LiveChatDto
import common.views.ChatChannel

class SupportChatOptions {

    companion object SupportOptionsBuilder {
        /**
         * Returns null when there is no live chat data or the server config reports chat as
         * unavailable.
         */
        private fun createLiveChatOption(liveChatDto: LiveChatDto?): ChatChannel? {
            if (liveChatDto == null || !SiteConfigManager.getInstance().getServerConfig().isChatAvailable()) {
                return null
            }
            val liveChatDtoOption: ChatChannel = ChatChannel()
            liveChatDtoOption.iconResId = R.drawable.ic_support_chat
            liveChatDtoOption.name = AppUtils.getString(R.string.drawer___chat)
            liveChatDtoOption.position = 2
            return liveChatDtoOption
        }

        private fun createOption(mNumber: String?, mDrawableResId: Int, mName: String, mPosition: Int): ChatChannel? {
            // A null or empty number means the channel is not offered.
            if (mNumber == null || mNumber.isEmpty()) {
                return null
            }
            val option: ChatChannel = ChatChannel()
            option.iconResId = mDrawableResId
            option.position = mPosition
            option.name = mName
            return option
        }

        private fun createChatFallbackOption(): ChatChannel {
            val option: ChatChannel = ChatChannel()
            option.iconResId = R.drawable.ic_support_chat
            option.name = ""
            option.position = 2
            return option
        }

        private fun createMailOption(): ChatChannel {
            val emailOption: ChatChannel = ChatChannel()
            emailOption.iconResId = R.drawable.ic_support_mail
            emailOption.name = AppUtils.getString(R.string.drawer___contact)
            emailOption.position = 3
            return emailOption
        }

        /**
         * Treats uri as a package name. If getPackageInfo finds it, the presenter shows the
         * message. Otherwise the Play Store app page opens, falling back to the web store page
         * when no app handles market links. With a null context no lookup runs and the package
         * counts as installed.
         */
        fun launchAppOrStore(context: Context?, title: String?, uri: String, callAction: AlertPresenter) {
            var installed: Boolean
            try {
                val packageManager = context?.packageManager
                packageManager?.getPackageInfo(uri, PackageManager.GET_ACTIVITIES)
                installed = true
            } catch (e: PackageManager.NameNotFoundException) {
                installed = false
            }
            if (installed) {
                callAction.showMessage(title, uri, context)
            } else {
                try {
                    context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$uri")))
                } catch (anfe: ActivityNotFoundException) {
                    //show from browser
                    context?.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$uri")
                        )
                    )
                }
            }
        }

        fun buildOptions(dto: ChatOptionsDto?): java.util.ArrayList<ChatChannel> {
            val options = java.util.ArrayList<ChatChannel>()
            // Null input gives an empty list, not null.
            if(dto == null) return options

            var wpNumber = dto.whatsApp
            var mWpOption: ChatChannel? = createOption(
                wpNumber, R.drawable.ic_support_whatsapp,
                if (dto.maintenanceChat.isNullOrEmpty())  AppUtils.getString(R.string.drawer___whatsapp) else "",
                0
            )
            if (mWpOption != null) {
                options.add(mWpOption)
            }
            var mViberNumber = dto.viberChannel
            var mViberOption: ChatChannel? = createOption(
                mViberNumber, R.drawable.ic_support_viber,
                if (dto.maintenanceChat.isNullOrEmpty()) AppUtils.getString(R.string.drawer___viber) else  "",
                1
            )
            if (mViberOption != null) {
                options.add(mViberOption)
            }
            // index marks where telegram will be inserted: just after live chat when that is
            // added, otherwise right after the whatsapp and viber entries.
            var index = options.size
            if (dto.maintenanceChat.isNullOrEmpty()) {
                var mliveChat: ChatChannel? = createLiveChatOption(dto.liveChat)
                if (mliveChat != null) {
                    options.add(mliveChat)
                    index = options.size
                }
                options.add(createMailOption())
            } else {
                // Under maintenance this entry keeps the chat icon but has an empty name, and no
                // live chat or mail entry is added.
                options.add(createChatFallbackOption())
            }
            var mTelegrambNumber = dto.telegram
            var mTelegramOption: ChatChannel? = createOption(
                mTelegrambNumber, R.drawable.ic_telegram,
                if (dto.maintenanceChat.isNullOrEmpty()) AppUtils.getString(R.string.drawer___telegram) else "",
                3
            )
            if (mTelegramOption != null) {
                // With whatsapp, viber and live chat, index is 3, so [whatsapp, viber, live, mail]
                // becomes [whatsapp, viber, live, telegram, mail]. Without live chat, telegram
                // lands before mail at 2 when both numbers are set. Under maintenance it goes
                // before the fallback entry.
                options.add(index, mTelegramOption)
            }
            return options
        }
    }

}
