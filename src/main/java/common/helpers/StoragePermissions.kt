/*
 * Drives the permission steps that precede an app update check. requestStoragePermission asks for
 * external storage write access with request code 10. The follow-up step runs here only when the
 * permission was already granted. Continuing after a fresh grant depends on the activity's own
 * result handling for code 10. The follow-up then makes sure package installs are allowed before
 * calling AppUpdater.checkForUpdate.
 */
package common.helpers

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.kaizengaming.betano.R
import common.models.CommonSbCasinoConfiguration

class StoragePermissions {
    companion object {
        /**
         * When the permission is missing, the system request is issued and the runnable is not
         * run. When it is already granted, the runnable runs at once.
         */
        private fun requestPermission(activity: Activity, permissionRequestCode: Int, permissionId: String, runnable: Runnable?) {
            if (ContextCompat.checkSelfPermission(activity, permissionId) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissionId)) {
                    ActivityCompat.requestPermissions(activity, arrayOf(permissionId), permissionRequestCode)
                } else {
                    ActivityCompat.requestPermissions(activity, arrayOf(permissionId), permissionRequestCode)
                }
            } else if (runnable != null) {
                runnable.run()
            }
        }

        private fun ensureInstallPermission(activity: Activity) {
            // canRequestPackageInstalls exists only from API 26, so older devices go straight to
            // the update check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (!activity.packageManager.canRequestPackageInstalls()) {
                    // Confirming opens this app's unknown-sources settings. Cancel does nothing,
                    // and the update check does not run on this path.
                    AppUtils.showConfirmDialog(
                            activity,
                            AppUtils.getString(R.string.seamless_update___uknown_sources_title),
                            AppUtils.getString(R.string.seamless_update___enable_uknown_sources_message),
                            AppUtils.getString(R.string.generic___settings_button),
                            AppUtils.getString(R.string.generic___cancel),
                            { openUnknownSourcesSettings(activity) },
                            null,
                            true)
                } else {
                    AppUpdater.checkForUpdate(activity)
                }
            } else {
                AppUpdater.checkForUpdate(activity)
            }
        }

        private fun openUnknownSourcesSettings(activity: Activity) {
            // The "package:" URI makes the settings screen open on this app's own entry. The
            // outcome comes back to the activity's onActivityResult with request code 11.
            val selfAppPackageUri = String.format("package:%s", activity.packageName)
            activity.startActivityForResult(
                    Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
                            .setData(Uri.parse(selfAppPackageUri)), 11)
        }

        fun requestStoragePermission(activity: Activity, config: CommonSbCasinoConfiguration) {
            requestPermission(activity, 10, Manifest.permission.WRITE_EXTERNAL_STORAGE) { ensureInstallPermission(activity) }
        }
    }
}
