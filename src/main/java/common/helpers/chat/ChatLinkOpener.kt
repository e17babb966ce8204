/*
 * Views the given URI through an ACTION_VIEW intent tied to the named package, and starts it only
 * when a non-null context is passed.
 */
package common.helpers.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import common.interfaces.AlertPresenter

class ChatLinkOpener : AlertPresenter {
    override fun showMessage(uri: String?, packageName: String?, callback: Context?) {
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        browserIntent.setPackage(packageName)
        callback?.startActivity(browserIntent)
    }
}
