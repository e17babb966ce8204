package common.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/**
 * Opens another app by its package id: the installed app when there is one, otherwise its page
 * in the store.
 */
object ExternalAppLauncher {

    @JvmStatic
    fun open(activity: Activity?, packageId: String) {
        if (activity == null) return
        val launchIntent = activity.packageManager.getLaunchIntentForPackage(packageId)
        try {
            if (launchIntent != null) {
                activity.startActivity(launchIntent)
            } else {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageId")))
            }
        } catch (e: ActivityNotFoundException) {
            AppUtils.logException(e)
        }
    }
}
