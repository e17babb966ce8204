/*
 * Picks, from the package that installed the app, how to handle a store redirect or update prompt,
 * and tracks whether that prompt is shown. The constructor reads the installer, maps it to GOOGLE,
 * HUAWEI or APK, and picks an ActionCallbacks strategy. The strategy reports back through onShow,
 * onVisibilityChanged and onHide, which update the shown flag and notify the RedirectListener only
 * when it changes. redirectToStore asks the listener to open a store listing for sideloaded
 * installs when the configuration names another package; otherwise it hands control to the
 * strategy's primary action.
 */
package common.helpers

import android.app.Activity
import android.os.Build
import com.jaltalin.common.interfaces.ActionCallbacks
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.huawei.hms.api.ConnectionResult
import com.huawei.hms.api.HuaweiApiAvailability
import common.models.CommonSbCasinoConfiguration
import common.models.PackageConfigDto
import java.lang.ref.WeakReference

class StoreRedirector(activityIn: Activity, private val localConfiguration: SiteConfigManager, private val listener: RedirectListener) : ActionCallbacks.Listener {

    /**
     * The activity is held weakly so this object does not keep it alive; most public entry points
     * return early once it is gone. It must be declared before init, because readInstallerPackage
     * reads it there.
     */
    private val activityRef: WeakReference<Activity> = WeakReference<Activity>(activityIn)
    private var shown: Boolean = false
    private val installSource: InstallSource
    private val strategy: ActionCallbacks

    private val activity: Activity?
        get() = activityRef.get()

    init {
        // The install source must be known before the strategy below is chosen.
        installSource = parseInstallSource(readInstallerPackage())
        AppUtils.logEvent("Debug", "Install source is:  " + installSource)
        // Google installs get AppUpdateHelper, Huawei installs get AppUpdateChecker, and all other
        // sources get UpdateChecker; each one reports back to this object.
        strategy = when (installSource) {
            InstallSource.GOOGLE -> AppUpdateHelper(AppUtils.getVersionCode(), localConfiguration, activityIn, this)
            InstallSource.HUAWEI -> AppUpdateChecker(AppUtils.getVersionCode(), localConfiguration, activityIn, this)
            else -> UpdateChecker(localConfiguration, activityIn, this)
        }
    }

    private val configuration: CommonSbCasinoConfiguration
        get() = localConfiguration.serverConfig as CommonSbCasinoConfiguration

    val isShown: Boolean
        get() = shown

    private val isHuaweiAvailable: Boolean
        get() {
            if (HuaweiApiAvailability.getInstance() == null) return false
            return HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(this.activity) == ConnectionResult.SUCCESS
        }

    private val isGmsAvailable: Boolean
        get() = if (GoogleApiAvailability.getInstance() == null) false else {
            // Needs the activity to still exist; it is only read from resolveRedirect, after that
            // method's null check.
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity!!) == com.google.android.gms.common.ConnectionResult.SUCCESS
        }

    override fun onShow() {
        if (activity == null) return
        if (!shown) {
            shown = true
            listener.onVisibilityChanged()
        }
        // The secondary action runs on every onShow, even when the prompt was already shown.
        strategy.onSecondary()
    }

    override fun onVisibilityChanged(bannerVisible: Boolean) {
        if (activity == null) return
        if (!shown) {
            shown = true
            listener.onVisibilityChanged()
        }
        // A report with the banner hidden still marks the prompt as shown, but skips the secondary
        // action.
        if (bannerVisible) strategy.onSecondary()
    }

    override fun onHide() {
        // The activity is not checked here, so the listener still learns that the prompt closed
        // after the activity is gone.
        if (shown) {
            shown = false
            listener.onVisibilityChanged()
        }
    }

    /**
     * Asks the listener to open the store (Google/Huawei) if a redirect applies, otherwise defers to the strategy
     */
    fun redirectToStore() {
        if (activity == null) return
        val (needsRedirect: Boolean, packageName: String?, url: String?) = resolveRedirect()
        if (needsRedirect) {
            listener.onOpenStore(storeName = packageName, url = url)
        } else {
            strategy.onPrimary()
        }
    }

    /*
     * Returns a triple: (1) whether to show redirect dialog, (2) package name, (3) url link
     */
    private fun resolveRedirect(): Triple<Boolean, String?, String?> {
        // Only sideloaded (APK) installs are redirected; store installs and a missing activity
        // give (false, "", "").
        if (this.activity == null || installSource !== InstallSource.APK) return Triple(false, "", "")
        val config: PackageConfigDto? = configuration.packageConfig
        if (config != null && AppUtils.isNonEmptyString(config.playStore) && this.activity!!.getApplicationContext().getPackageName() != config.playStore && isGmsAvailable) {
            val packageName: String? = config.playStore
            val url: String = "https://play.google.com/store/apps/details?id=" + packageName
            return Triple(true, packageName, url)
        }
        // AppGallery is tried only when the Play check failed. It also needs Huawei services, and
        // the Huawei store dialog must not have been shown before.
        if (config != null && AppUtils.isNonEmptyString(config.appGallery) && this.activity!!.getApplicationContext().getPackageName() != config.appGallery && isHuaweiAvailable && !AppPrefs.isHuaweiStoreDialogShown()) {
            val packageName: String? = config.appGallery
            val url: String = "appmarket://details?id=" + packageName
            return Triple(true, packageName, url)
        }
        return Triple(false, "", "")
    }

    private fun readInstallerPackage(): String {
        var store: String = ""
        if (this.activity == null) {
            AppUtils.logEvent("Error", "Could not get package name as activity was null")
            return ""
        }
        try {
            // Android 11 and later use getInstallSourceInfo, and earlier versions use
            // getInstallerPackageName; a null installer returns "" on both paths.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                val installingPackage: String = this.activity!!.getPackageManager()!!.getInstallSourceInfo(this.activity!!.getPackageName()).getInstallingPackageName() ?: return store
                store = installingPackage
            } else {
                val installingPackage: String = this.activity!!.getPackageManager()!!.getInstallerPackageName(this.activity!!.getPackageName()) ?: return store
                store = installingPackage
            }
        } catch (ex: Exception) {
            AppUtils.logEvent("Error", "Could not get package name " + ex)
            FirebaseCrashlytics.getInstance().recordException(ex)
        }
        return store
    }

    private fun parseInstallSource(name: String): InstallSource {
        // Any other name, including "" from a failed read, counts as APK.
        return if (name == "com.android.vending") {
            InstallSource.GOOGLE
        } else if (name == "com.huawei.appmarket") {
            InstallSource.HUAWEI
        } else {
            InstallSource.APK
        }
    }

    fun pause() {
        if (activity == null) return
        // The tertiary action runs only while the prompt is shown.
        if (shown) {
            strategy.onTertiary()
        }
    }

    interface RedirectListener {
        fun onCancel()

        /**
         * Called when the app page should be opened in a store
         * @param storeName package name of the app in the store
         * @param url
         */
        fun onOpenStore(storeName: String?, url: String?)

        /**
         * Called when the shown state changes
         */
        fun onVisibilityChanged()
    }

    private enum class InstallSource {
        APK,
        GOOGLE,
        HUAWEI
    }
}
