/*
 * Produces analytics parameter objects for the category filters screen. Each one is built by the
 * private buildEvent with the fixed name "Casino_Category_Filters" and category "Casino Category
 * Filters". The public factories differ only in the action string, and they pass the provider name
 * or sorting label through unchanged as the label.
 */
package common.helpers.casioCategoryFilters

import common.helpers.AppManager
import common.helpers.EventMarketParams

/**
 * Analytics events of the category filters screen: providers picked, dropped or removed from the
 * applied chips, and the sorting option picked or reset.
 */
class CategoryFilterEvent private constructor(
    country: String = AppManager.getInstance()?.savedTerritory?.country ?: ""
) : EventMarketParams(country) {

    companion object factory {
        /**
         * Each call makes a new instance, and the default country taken from the saved territory
         * is replaced by the fixed event name.
         */
        private fun buildEvent(action: String, label: String): EventMarketParams =
            CategoryFilterEvent().apply {
                country = "Casino_Category_Filters"
                params.putString("event_action", action)
                params.putString("event_category", "Casino Category Filters")
                params.putString("event_label", label)
            }

        fun providerSelected(providerName: String): EventMarketParams = buildEvent("Provider Selected", providerName)
        fun providerDeselected(providerName: String): EventMarketParams = buildEvent("Provider Deselected", providerName)
        fun providerRemoved(providerName: String): EventMarketParams = buildEvent("Provider Removed", providerName)
        fun sortingOptionSelected(sortingLabel: String): EventMarketParams = buildEvent("Sorting Selected", sortingLabel)
        /**
         * A reset also reports the given sorting label; only its action differs from a selection.
         */
        fun sortingReset(sortingLabel: String): EventMarketParams = buildEvent("Sorting Reset", sortingLabel)
    }
}
