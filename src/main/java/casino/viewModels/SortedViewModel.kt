/*
 * Titled view model whose constructor also accepts a sorting option, defaulting to popularity.
 */
package casino.viewModels

import casino.helpers.SortingHelper

class SortedViewModel(
    title: String? = "",
    sortingOption: SortingHelper.SortingOption = SortingHelper.SortingOption.POPULARITY
) : TitledViewModel(title ?: "")
