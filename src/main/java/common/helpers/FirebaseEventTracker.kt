/*
 * Forwards market events to Firebase Analytics and drops them silently when no default Firebase
 * app exists.
 */
package common.helpers

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseEventTracker(private val context: Context) : ParamsCallback {
    private fun isFirebaseMissing(): Boolean{
        return try {
            // getInstance throws IllegalStateException, rather than returning null, when the
            // default app was never initialized.
            FirebaseApp.getInstance("[DEFAULT]") == null
        }
        catch (e: IllegalStateException)  {
            AppUtils.logEvent("FIREBASE:::","NOT Initialized")
            true
        }
    }

    override fun accept(event: EventMarketParams) {
        if (isFirebaseMissing()) return
        val mFirebaseAnalytics = FirebaseAnalytics.getInstance(context)
        mFirebaseAnalytics.logEvent(event.country, event.params.values.toBundle())
    }

    companion object BundleFactory {
        /**
         * Spreads each map entry as a key-value pair into bundleOf.
         */
        fun Map<String, Any?>.toBundle(): Bundle = bundleOf(*this.toList().toTypedArray())
    }
}
