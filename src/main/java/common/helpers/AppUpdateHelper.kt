/*
 * Asks Google Play's in-app update API whether an update exists, turns the answer into show, hide
 * or visibility calls on the supplied listener, and starts an update flow on request. onPrimary
 * fetches the update info asynchronously and caches it. onSecondary and onTertiary do nothing
 * until that cached info exists and the weakly held activity is still alive, so a successful
 * onPrimary must come first. The mandatory path closes the app whatever the flow returns, while
 * the optional path only logs the outcome.
 */
package common.helpers

import android.app.Activity
import common.activities.BaseBettingActivity
import com.jaltalin.common.interfaces.ActionCallbacks
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.Task
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.lang.ref.WeakReference

class AppUpdateHelper(
    private val minVersionCode: Int,
    localConfiguration: SiteConfigManager,
    activityIn: Activity,
    private val updateListener: ActionCallbacks.Listener
) : BaseUpdateChecker(localConfiguration) {

    /**
     * Stays null until an onPrimary fetch succeeds, and while it is null neither update flow can
     * start.
     */
    private var appUpdateInfo: AppUpdateInfo? = null
    private val appUpdateManager: AppUpdateManager = AppUpdateManagerFactory.create(activityIn)
    /**
     * Held weakly so this helper does not keep a destroyed activity in memory; getActivity returns
     * null once it has been collected.
     */
    private val activityRef = WeakReference(activityIn)

    override fun onPrimary() {
        appUpdateManager.appUpdateInfo.let { task ->
            task.addOnSuccessListener { onUpdateInfoLoaded(it) }
            task.addOnFailureListener { logUpdateFetchError(it) }
        }
    }

    private fun onUpdateInfoLoaded(appUpdateInfo: AppUpdateInfo?) {
        this.appUpdateInfo = appUpdateInfo
        if (appUpdateInfo == null) {
            return
        }
        // An update that this app already started and that is still running goes straight to
        // onShow.
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            updateListener.onShow()
        } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
            // The update counts as soft only when getMinimumMandatoryVersion does not exceed
            // minVersionCode and the Play priority is 0 to 3. Anything else calls onShow at once;
            // for example, a minimum of 120 against a minVersionCode of 118 ends at the onShow
            // below.
            if (getMinimumMandatoryVersion() <= this.minVersionCode
                && appUpdateInfo.updatePriority() < 4
            ) {
                // Play reports null staleness when it does not know how long the update has been
                // out, and that case is treated as 0 days.
                val eventPeriod = if (appUpdateInfo.clientVersionStalenessDays() != null) {
                    appUpdateInfo.clientVersionStalenessDays() ?: 0
                } else {
                    0
                }
                // A soft update is surfaced only after ten days: 12 days stale calls onShow, while
                // 3 days calls onVisibilityChanged(false).
                if (eventPeriod >= 10) {
                    updateListener.onShow()
                } else {
                    updateListener.onVisibilityChanged(false)
                }
            } else {
                updateListener.onShow()
            }
        } else {
            // Every other availability, such as no update or unknown, hides the prompt.
            updateListener.onHide()
        }
    }

    private fun getActivity(): Activity? {
        return activityRef.get()
    }

    private fun logUpdateFetchError(e: Exception) {
        AppUtils.logEvent("Error", "Failed to Fetch update info: $e")
    }

    override fun onSecondary() {
        val activity = getActivity()
        // The flow needs a live activity to host it, so nothing happens if the info was never
        // fetched or the activity is gone or finishing. This check also keeps the !! below from
        // failing.
        if (this.appUpdateInfo != null && activity != null && !activity.isFinishing) {
            AppUtils.logEvent("GML", "Starting mandatory update")
            val options: AppUpdateOptions =
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            val task: Task<Int?> = appUpdateManager.startUpdateFlow(
                this.appUpdateInfo!!,
                activity,
                options
            )
            // Both outcomes end the app, so the old version does not keep running after a
            // mandatory update is started.
            task.addOnSuccessListener { onMandatoryUpdateResult(activity, it) }
            task.addOnFailureListener { onMandatoryUpdateFailure(activity, it) }
        }
    }

    companion object {

        /**
         * Runs when the flow task completes. BaseBettingActivity uses its own exitApp, and any
         * other activity closes its whole task with finishAffinity.
         */
        private fun onMandatoryUpdateResult(activity: Activity, it: Int?) {
            AppUtils.logEvent(
                "GML",
                "Mandatory update cancelled with result $it. Killing the app"
            )
            if (activity is BaseBettingActivity) {
                activity.exitApp()
            } else {
                activity.finishAffinity()
            }
        }

        private fun onMandatoryUpdateFailure(activity: Activity, e: Exception) {
            AppUtils.logEvent("GML", "Mandatory update failed with exception: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
            if (activity is BaseBettingActivity) {
                activity.exitApp()
            } else {
                activity.finishAffinity()
            }
        }

        /**
         * Optional flow outcomes are only logged, and the app keeps running.
         */
        private fun onOptionalUpdateResult(it: Int?) {
            AppUtils.logEvent("GML", "Optional update cancelled with result $it")
        }

        private fun onOptionalUpdateFailure(e: Exception) {
            AppUtils.logEvent("GML", "Optional update failed with exception: $e")
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }

    override fun onTertiary() {
        val activity = getActivity()
        // Same guards as onSecondary, with the same IMMEDIATE options, but results go to the
        // optional handlers, which never close the app.
        if (this.appUpdateInfo != null && activity != null && !activity.isFinishing) {
            AppUtils.logEvent("GML", "Starting optional update")
            val options: AppUpdateOptions =
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            val task: Task<Int?> = appUpdateManager.startUpdateFlow(
                this.appUpdateInfo!!,
                activity,
                options
            )
            task.addOnSuccessListener { onOptionalUpdateResult(it) }
            task.addOnFailureListener { onOptionalUpdateFailure(it) }
        }
    }
}
