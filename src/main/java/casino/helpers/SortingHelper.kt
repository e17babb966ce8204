/*
 * Lists the two game sorting options, with popularity as the default, and maps each to its
 * localized label.
 */
package casino.helpers

import common.helpers.AppUtils
import com.kaizengaming.betano.R

object SortingHelper {
    enum class SortingOption {
        POPULARITY,
        AZ
    }

    @JvmStatic
    fun getDefaultSortingOption(): SortingOption = SortingOption.POPULARITY

    @JvmStatic
    fun getSortingLabel(sortingOption: SortingOption): String {
        // Any option other than AZ gets the popularity label.
        return when (sortingOption) {
            SortingOption.AZ -> AppUtils.getString(R.string.casino_category_filters___alphabetical_sorting)
            else -> AppUtils.getString(R.string.casino_category_filters___popularity_sorting)
        }
    }

    /**
     * Options come in declaration order, popularity first.
     */
    @JvmStatic
    fun getSortingOptions(): List<SortingOption> = SortingOption.values().toList()
}
