/*
 * Asks ConnectivityManager for the active network and reports whether it is connected; a missing
 * service or no active network gives false.
 */
package com.syvavia.ekosdk

import android.content.Context
import android.net.ConnectivityManager
import com.syvavia.ekosdk.internal.util.AppContext

/**
 * Whether the device has a connected network right now.
 */
object AmityNetworkUtils {

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(): Boolean {
        val manager = AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            ?: return false
        return manager.activeNetworkInfo?.isConnected == true
    }
}
