/*
 * Checks the Huawei app store for a newer build and tells a listener whether to show, offer or
 * hide an update prompt. onPrimary starts the check and passes this object as the
 * CheckUpdateCallBack. The SDK answers through onUpdateInfo, which stores the ApkUpgradeInfo and
 * picks the listener call. onSecondary and onTertiary reuse that stored info to open the SDK's
 * update dialog, so they do nothing until a check has delivered an ApkUpgradeInfo. The activity is
 * held only weakly, and once it is collected or finishing, every SDK call is skipped.
 */
package common.helpers

import android.app.Activity
import android.content.Intent
import com.jaltalin.common.interfaces.ActionCallbacks
import com.huawei.hms.jos.AppUpdateClient
import com.huawei.hms.jos.JosApps
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class AppUpdateChecker(
    private val currentVersionCode: Int,
    localConfiguration: SiteConfigManager,
    activityIn: Activity, private val updateListener: ActionCallbacks.Listener
) : BaseUpdateChecker(localConfiguration), CheckUpdateCallBack {

    private val activityRef: WeakReference<Activity> = WeakReference(activityIn)

    private var upgradeInfo: ApkUpgradeInfo? = null
    private val updateClient: AppUpdateClient = JosApps.getAppUpdateClient(activityIn)

    /**
     * True only when the date parses as yyyy-MM-dd and lies more than 10 whole days in the past. A
     * release 14 days old gives 14 > 10, while one exactly 10 days old, or dated in the future,
     * does not. An unparseable date counts as not stale.
     */
    private fun isReleaseStale(releaseDate: String): Boolean {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return try {
            val cutOff: Long = sdf.parse(releaseDate).time
            val diffInMillisec = System.currentTimeMillis() - cutOff
            val diffInDays = TimeUnit.MILLISECONDS.toDays(diffInMillisec)
            diffInDays > 10
        } catch (e: ParseException) {
            false
        }
    }

    private val activity: Activity? get() = activityRef.get()

    override fun onPrimary() {
        activity?.let {
            if (!it.isFinishing) {
                updateClient.checkAppUpdate(it, this)
            }
        }
    }

    /**
     * This method and onTertiary differ only in the boolean passed to showUpdateDialog.
     */
    override fun onSecondary() {
        upgradeInfo?.let {
            activity?.let { activity ->
                if (!activity.isFinishing) {
                    updateClient.showUpdateDialog(activity, it, true)
                }
            }
        }
    }

    override fun onTertiary() {
        upgradeInfo?.let {
            activity?.let { activity ->
                if (!activity.isFinishing) {
                    updateClient.showUpdateDialog(activity, it, false)
                }
            }
        }
    }

    override fun onUpdateInfo(data: Intent?) {
        if (data == null) {
            return
        }

        AppUtils.logEvent("Debug", "Refreshed update info: ${BundleFormatter.intentToString(data)}")

        // Status and fail cause are read for logging only; the decision below depends solely on
        // the update info extra.
        val status = data.getIntExtra("status", -1)
        val rtnCode = data.getIntExtra("failcause", -1)

        AppUtils.logEvent("Debug", "Update info status: $status")
        AppUtils.logEvent("Debug", "Update info return code: $rtnCode")

        if (!data.hasExtra("updatesdk_update_info")) {
            AppUtils.logEvent("Debug", "Update info data missing")
            updateListener.onHide()
            return
        }

        // Any other serializable type falls through the when without any listener call.
        when (val info = data.getSerializableExtra("updatesdk_update_info")!!) {
            is ApkUpgradeInfo -> {
                upgradeInfo = info
                val versionCode = info.versionCode_
                AppUtils.logEvent("Debug", "version code is : $versionCode")
                if (versionCode > currentVersionCode) {
                    AppUtils.logEvent("GML", "App Gallery update is available")
                    // Either the store flag or the server-configured minimum can make the update
                    // mandatory: with current 120 and minimum 125 it is mandatory even when the
                    // flag is 0.
                    val isMandatory = info.isCompulsoryUpdate_ == 1 || getMinimumMandatoryVersion() > currentVersionCode
                    val releaseDate: String = info.releaseDate_
                    val isStale = isReleaseStale(releaseDate)

                    // Mandatory or long-released updates are forced, others are offered
                    if (isMandatory || isStale) {
                        updateListener.onShow()

                    } else {
                        updateListener.onVisibilityChanged(false)
                    }
                } else {
                    updateListener.onHide()
                }
            }
        }
    }

    /**
     * Market and store errors are ignored, so the listener keeps whatever state it had.
     */
    override fun onMarketInstallInfo(intent: Intent?) {}

    override fun onMarketStoreError(i: Int) {}

    override fun onUpdateStoreError(i: Int) {}

    companion object {}
}
