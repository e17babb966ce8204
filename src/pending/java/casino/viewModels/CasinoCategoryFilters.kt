package casino.viewModels

import android.os.Parcelable
import casino.helpers.SortingHelper
import kotlinx.parcelize.Parcelize

@Parcelize
data class CasinoCategoryFilters(
    private val _providers: List<CasinoProvider>? = emptyList(),
    var sortingOption: SortingHelper.SortingOption = SortingHelper.getDefaultSortingOption()
) : Parcelable {
    fun getProviders(): List<CasinoProvider> = _providers.orEmpty()

    /**
     * Each provider is copied too, so changing isSelected on the result leaves this instance's
     * providers unchanged.
     */
    fun copy(): CasinoCategoryFilters {
        return CasinoCategoryFilters(
            _providers = _providers?.map {
                it.copy()
            },
            sortingOption = sortingOption
        )
    }
}
