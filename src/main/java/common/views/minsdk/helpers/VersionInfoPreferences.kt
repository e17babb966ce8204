/*
 * Keeps the version-info shown flag as a boolean in SharedPreferences; a key that was never
 * written reads as false.
 */
package common.views.minsdk.helpers

import android.content.SharedPreferences
import common.views.minsdk.interfaces.VersionInfoDataSource

class VersionInfoPreferences(private val preferences: SharedPreferences) : VersionInfoDataSource {

    override fun isVersionInfoShown(): Boolean {
        return preferences.getBoolean(VERSION_INFO_MESSAGE_SHOWN_KEY, false)
    }

    override fun markVersionInfoShown() {
        val editor = preferences.edit()
        editor.putBoolean(VERSION_INFO_MESSAGE_SHOWN_KEY, true)
        // apply() writes to disk in the background, but the next getBoolean on this instance
        // already sees true.
        editor.apply()
    }
    
    companion object {
        private const val VERSION_INFO_MESSAGE_SHOWN_KEY = "version_info_message"
    }
}
