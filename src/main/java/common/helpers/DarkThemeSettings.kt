/*
 * Exposes the dark-theme flags in AppPrefs through the ToggleControl interface as a singleton.
 * setSelected does not store the choice: it records that feedback was asked and logs the answer as
 * an analytics event, which isExpanded then reports.
 */
package common.helpers

import android.os.Bundle
import common.interfaces.ToggleControl

object DarkThemeSettings : ToggleControl {
    /**
     * Points at the object itself, so getInstance always returns the same singleton.
     */
    private val shared: DarkThemeSettings = DarkThemeSettings

    override fun isSelected(): Boolean =
        AppPrefs.isDarkModeSelected()

    override fun setSelected(selected: Boolean) {
        AppPrefs.setAskedForFeedbackOnDarkTheme(true)

        val params = Bundle()
        params.putString("preferred_dark_theme", if (selected) "true" else "false")
        AnalyticsLogger.logEvent("dark_theme_survey", params);
    }

    override fun clearSelection() {
        AppPrefs.setDarkModeSelected(false)
    }

    override fun isExpanded(): Boolean {
        return AppPrefs.isAskedForFeedbackOnDarkTheme()
    }

    override fun collapse() {
        AppPrefs.setDarkModeSelected(true)
    }

    fun getInstance() : DarkThemeSettings {
        return shared
    }
}
