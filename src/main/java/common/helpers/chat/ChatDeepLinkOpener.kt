/*
 * Launches an ACTION_VIEW intent for the parsed URI, limited to the given package, from the
 * supplied context; a null context starts nothing.
 */
package common.helpers.chat

import android.content.Context
import android.content.Intent
import android.net.Uri
import common.interfaces.AlertPresenter

class ChatDeepLinkOpener : AlertPresenter {
    override fun showMessage(uri: String?, packageName: String?, callback: Context?) {
        val app = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        app.setPackage(packageName)
        callback?.startActivity(app)
    }
}
