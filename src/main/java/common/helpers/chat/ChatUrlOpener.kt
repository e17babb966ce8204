/*
 * Starts a view intent for the parsed URI, restricted to the given package name, and does nothing
 * when the context is null.
 */
package common.helpers.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import common.interfaces.AlertPresenter

class ChatUrlOpener : AlertPresenter {
    override fun showMessage(uri: String?, packageName: String?, callback: Context?) {
        val url = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        url.setPackage(packageName)
        callback?.startActivity(url)
    }
}
