package common.views.upcomingleague

import common.views.common.ListenerRegistry
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.viewModels.NextHoursViewModel

/**
 * Operations a league picker view offers to its presenter, plus the callbacks it raises back
 * through registered UpcomingLeagueListener instances for tabs, scrolling, footer taps and market
 * picks.
 */
interface UpcomingLeagueContract : ListenerRegistry<UpcomingLeagueContract.UpcomingLeagueListener, Void?> {
	fun scrollToTop()

	fun setPendingTabIndex(updateIndex: Int)

	fun showLeague(league: LeagueIdDto, sportId: String, nextHours: Int, updateMarketTabSelection: Boolean)

	fun showTimeSpans(spans: List<NextHoursViewModel>)

	fun setLoading(isLoading: Boolean)

	interface UpcomingLeagueListener {
		fun onTabSelected(position: Int)

		fun onListScrolled()

		// UpcomingLeagueView passes false for a selection it makes itself and true for one made by
		// tapping a tab.
		fun onSelectedTabChanged(selectedIndex: Int, pick: Boolean)

		fun onFooterClicked()

		fun onMarketSelected(eventId: String, side: String, isLive: Boolean)

	}
}
