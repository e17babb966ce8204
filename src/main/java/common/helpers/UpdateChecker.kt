/*
 * Reacts to the three ActionCallbacks actions using the update flags in SiteConfigManager, which
 * are read afresh on every call. The primary action tells the listener whether to show, toggle or
 * hide an update prompt. The other two act on the held activity only while an update exists and
 * the activity is not finishing.
 */
package common.helpers

import android.app.Activity
import android.content.Intent
import com.jaltalin.common.interfaces.ActionCallbacks
import common.activities.UpdateActivity
import java.lang.ref.WeakReference

class UpdateChecker(localConfiguration: SiteConfigManager,
                    activityIn: Activity,
                    private val updateListener: ActionCallbacks.Listener): BaseUpdateChecker(localConfiguration) {

    /**
     * A weak reference, so this checker does not keep the activity from being garbage collected.
     */
    private val activityRef = WeakReference(activityIn)

    private fun getActivity(): Activity? {
        return activityRef.get()
    }

    override fun onPrimary(){
        val showUpdateDialog = hasUpdate()
        if (showUpdateDialog) {
            if (isForced()) {
                updateListener.onShow()
            } else {
                // Passes true only for an optional update not yet seen; a mandatory update takes
                // the onShow branch above.
                updateListener.onVisibilityChanged(isOptional())
            }
        } else {
            updateListener.onHide()
        }
    }

    override fun onSecondary() {
        val act: Activity? = getActivity()
        val showUpdateDialog = hasUpdate()
        if (!showUpdateDialog || act == null || act.isFinishing) return
        // Only activities implementing StoreRedirector.RedirectListener react; for any other
        // activity the secondary action does nothing.
        if (act is StoreRedirector.RedirectListener){
            act.onCancel()
        }
    }

    override fun onTertiary() {
        val activity = getActivity()
        val showUpdateDialog = hasUpdate()
        if (!showUpdateDialog || activity == null || activity.isFinishing) return
        activity.startActivity(Intent(activity, UpdateActivity::class.java))
    }

    private fun isForced(): Boolean {
        return localConfiguration.isMandatoryUpdate()
    }

    private fun isOptional(): Boolean {
        return localConfiguration.isOptionalUpdate() && !localConfiguration.hasSeenOptionalUpdate()
    }

    private fun hasUpdate(): Boolean {
        return localConfiguration.isMandatoryUpdate() || localConfiguration.isOptionalUpdate()
    }
}
