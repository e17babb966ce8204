/*
 * Saves and reads a limits string for each limit type in the app's default shared preferences.
 */
package common.views.limits.helpers

import android.content.Context
import android.preference.PreferenceManager
import android.util.Base64
import common.views.limits.interfaces.LimitsStorage

class LimitsPreferenceStore(private val context: Context) : LimitsStorage {
    override fun saveLimits(limitType: Int, limits: String) {
        val editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // The key is the Base64 of the type's decimal text, so 7 becomes the Base64 of "7".
        // getLimits must build the key the same way to find the entry.
        val key = Base64.encodeToString(limitType.toString().toByteArray(), Base64.DEFAULT)
        editor.putString(key, limits)
        editor.apply()
    }

    override fun getLimits(limitType: Int): String {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val key = Base64.encodeToString(limitType.toString().toByteArray(), Base64.DEFAULT)
        return preferences.getString(key, "") ?: ""
    }
}
