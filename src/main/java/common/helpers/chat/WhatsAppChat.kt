package common.helpers.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import common.interfaces.AlertPresenter

/**
 * Opens a WhatsApp chat with the given number (or a full wa.me / WhatsApp link) in the given
 * package.
 */
class WhatsAppChat : AlertPresenter {
    override fun showMessage(uri: String?, packageName: String?, callback: Context?) {
        val target = uri ?: return
        val link = if (target.startsWith("http") || target.startsWith("whatsapp:")) target
        else "https://api.whatsapp.com/send?phone=" + target.filter { it.isDigit() }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        intent.setPackage(packageName)
        callback?.startActivity(intent)
    }
}
