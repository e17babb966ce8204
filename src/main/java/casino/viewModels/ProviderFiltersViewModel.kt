/*
 * Tracks provider selection for a filter UI, changing the shared CasinoProvider objects in place
 * and reporting each change to an analytics callback.
 */
package casino.viewModels

import common.helpers.ParamsCallback
import common.helpers.casioCategoryFilters.CategoryFilterEvent

class ProviderFiltersViewModel(
    private val providers: List<CasinoProvider>,
    private val analyticsEngine: ParamsCallback
) {
    private var enabled = true
    /**
     * Fixed at construction from the list size.
     */
    private val multipleProviders = providers.size > 1

    fun getProviders(): List<CasinoProvider> = providers
    fun hasSelectedProvider(): Boolean = providers.any {
        it.isSelected
    }
    fun isEnabled(): Boolean = enabled
    fun hasMultipleProviders(): Boolean = multipleProviders

    fun deselectAll() {
        providers.forEach {
            it.isSelected = false
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun setProviderSelected(index: Int, isSelected: Boolean) {
        // Indices at or past the end are ignored with no event; otherwise the flag is set and an
        // event sent even if the value did not change.
        if (index >= providers.size) return

        providers[index].isSelected = isSelected

        if (isSelected) {
            analyticsEngine.accept(CategoryFilterEvent.factory.providerSelected(providers[index].name))
        } else {
            analyticsEngine.accept(CategoryFilterEvent.factory.providerDeselected(providers[index].name))
        }
    }
}
