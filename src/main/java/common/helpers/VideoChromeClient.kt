/*
 * A WebChromeClient for video pages that logs every console message as an error, and grants a
 * permission request only when it includes protected media ID access.
 */
package common.helpers

import android.webkit.ConsoleMessage
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient

internal class VideoChromeClient : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        AppUtils.logEvent("Error", "Video Streaming error : " + consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId())
        // Returning true marks the message as handled by the app.
        return true
    }

    override fun onPermissionRequest(request: PermissionRequest) {
        val resources = request.resources
        for (permission in resources) {
            when (permission) {
                "android.webkit.resource.PROTECTED_MEDIA_ID" -> {
                    // All resources in the request are granted, not only protected media; requests
                    // without it are neither granted nor denied.
                    request.grant(resources)
                    return
                }
            }
        }
    }
}
