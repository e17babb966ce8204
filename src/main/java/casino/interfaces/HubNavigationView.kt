/*
 * Navigation screen contract made mostly of paired show and hide calls for the header, banner,
 * shimmer, error and empty view. It also pushes the tournaments timeline entry, other games and
 * provider shortcuts. The title, timeline, lists and no-results state have no matching hide here.
 */
package casino.interfaces

import casino.models.CasinoTournamentsTimelineEntryPointDto
import common.helperModels.HubShortcut
import common.helperModels.OtherGame

interface HubNavigationView {

    fun showHeader()

    fun hideHeader()

    fun showTitle(title: String)

    fun showBanner()

    fun hideBanner()

    fun showTimelineEntry(entry: CasinoTournamentsTimelineEntryPointDto)

    fun showOtherGames(list: List<OtherGame>)

    fun showProviders(list: List<HubShortcut>)

    fun refreshContent()

    fun showShimmer()

    fun hideShimmer()

    fun onClose()

    fun setFavoriteSelected(isSelected: Boolean)

    fun onRetryClick()

    fun showError()

    fun hideError()

    fun showEmptyView()

    fun hideEmptyView()

    fun showNoResults()
}
