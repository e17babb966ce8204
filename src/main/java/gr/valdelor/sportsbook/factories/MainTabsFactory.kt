/*
 * Builds the ordered list of main-screen tab fragments for MainActivity and wires each fragment's
 * listener to activity navigation. The public build methods are the entry points; each private
 * creator makes a new fragment instance, attaches an anonymous listener whose callbacks call back
 * into the activity, and returns it. The fragment in the third mandatory slot depends on login
 * state, and a special competition tab is prepended only for an enabled config of type 1. The
 * factory keeps no state besides the activity reference, so every build call produces new
 * fragments.
 */
package gr.valdelor.sportsbook.factories

import android.os.Bundle
import android.view.View

import com.kaizengaming.betano.R

import com.jaltalin.navigation.StackedFragment
import common.helpers.AnalyticsLogger
import common.helpers.AppUtils
import common.helpers.SessionManager
import common.models.sportsbook.SpecialCompetitionConfigDto

import gr.valdelor.sportsbook.activities.LiveScheduleActivity
import gr.valdelor.sportsbook.activities.MainActivity
import gr.valdelor.sportsbook.fragments.BetsFragment
import gr.valdelor.sportsbook.fragments.CouponFragment
import gr.valdelor.sportsbook.fragments.HubFragment
import gr.valdelor.sportsbook.fragments.LiveOverviewFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionFragment
import gr.valdelor.sportsbook.fragments.SportsFragment
import gr.valdelor.sportsbook.helpers.MissionManager
import gr.valdelor.sportsbook.models.BetDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto
import gr.valdelor.sportsbook.models.missions.MissionModel

class MainTabsFactory(
    private val activity: MainActivity
) {

    /* ------------------------------------------------------------ */
    /* Special competition                                          */
    /* ------------------------------------------------------------ */

    private fun addSpecialCompetitionTab(
        list: MutableList<StackedFragment>,
        dto: SpecialCompetitionConfigDto?
    ) {
        // A null config, a disabled one, or any type other than 1 adds no tab and leaves the list
        // unchanged; for example, an enabled config with type 2 is skipped.
        if (dto == null) return

        if (!dto.enabled) return
        if (dto.type != 1) return

        // The type passed on here is always 1 because of the check above.
        list.add(
            SpecialCompetitionFragment.newInstance(
                dto.type,
                dto.name,
                dto.displayName
            )
        )
    }

    /* ------------------------------------------------------------ */
    /* Bets                                                         */
    /* ------------------------------------------------------------ */

    private fun createBetsTab(): StackedFragment {
        val betsFragment = BetsFragment.newInstance()
        // Tapping a bet in the list opens the activity's cashout dialog for that bet.
        betsFragment.setBetCallback { bet ->
            handleBetClick(bet)
        }
        return betsFragment
    }

    private fun handleBetClick(bet: BetDto) {
        activity.showCashoutDialog(bet)
    }

    /* ------------------------------------------------------------ */
    /* Coupon                                                       */
    /* ------------------------------------------------------------ */

    private fun createHomeTab(): StackedFragment {
        // Used in place of the bets tab when the user is logged out.
        val couponFragment: CouponFragment = CouponFragment.newInstance()
        return couponFragment
    }

    /* ------------------------------------------------------------ */
    /* Hub                                                          */
    /* ------------------------------------------------------------ */

    private fun createSearchTab(): StackedFragment {

        val hubFragment = HubFragment.create()

        // Each hub callback triggers an activity navigation: hideOptions opens the betslip,
        // onSearchViewReady opens search from the given bar view, setTabPosition opens the casino
        // at that index, showRetry opens the lotto game and refreshAll starts the live schedule
        // screen.
        hubFragment.setOnHubFragmentListener(object : HubFragment.HubFragmentListener {
            override fun hideOptions() {
                activity.openBetslipFragment()
            }

            override fun onSearchViewReady(searchBarView: View) {
                activity.gotoSearch(searchBarView)
            }

            override fun setTabPosition(index: Int) {
                activity.openCasinoWithAction(index)
            }

            override fun showRetry() {
                activity.openLottoGame()
            }

            override fun refreshAll() {
                // Started for a result with request code 1 and the fade-in and slide-hold
                // animations; the live overview tab makes the same call from onOfferDismissed.
                activity.openActivityForResultWithAnimation(
                    LiveScheduleActivity::class.java,
                    1,
                    R.anim.fade_in,
                    R.anim.slide_hold
                )
            }
        })

        return hubFragment
    }

    /* ------------------------------------------------------------ */
    /* Live overview                                                */
    /* ------------------------------------------------------------ */

    private fun createLiveOverviewTab(): StackedFragment {

        val liveOverviewFragment = LiveOverviewFragment.newInstance()
        // Offer actions go to the activity's unified offer handler together with the offer id; the
        // other callbacks open login, the betslip or the live schedule, or pop the sportsbook flow
        // back to its root.
        liveOverviewFragment.setListener(object : LiveOverviewFragment.LiveOverviewListener {
            override fun onOfferAction(
                unifiedOfferAction: UnifiedOfferActionDto,
                offerId: String
            ) {
                activity.handleUnifiedOffer(unifiedOfferAction, offerId)
            }

            override fun onRefreshRequested() {
                activity.openLoginScreen()
            }

            override fun onPageStarted() {
                activity.openBetslipFragment()
            }

            override fun onOfferDismissed() {
                activity.openActivityForResultWithAnimation(
                    LiveScheduleActivity::class.java,
                    1,
                    R.anim.fade_in,
                    R.anim.slide_hold
                )
            }

            override fun onPageEnded() {
                activity.dependencyContainer.getSportsBookFlow().popToRootDefault()
            }

            override fun onMissionSelected(mission: MissionModel) {
                // Mission details need a session unless anonymous navigation is enabled: a
                // logged-out user with it disabled is redirected to login, while a logged-in user,
                // or a logged-out one with it enabled, goes to the mission by id.
                if (!SessionManager.getInstance().isLoggedIn() &&
                    !MissionManager.getInstance().isAnonymousNavigationEnabled
                ) {
                    activity.resumeLoginRedirect()
                } else {
                    activity.dependencyContainer.getSportsBookFlow().goToMissionDetails(mission.id)
                }
            }
        })

        return liveOverviewFragment
    }

    /* ------------------------------------------------------------ */
    /* Sports                                                       */
    /* ------------------------------------------------------------ */

    private fun createSportsTab(): StackedFragment {
        val sportsFragment = SportsFragment.newInstance()
        sportsFragment.setActionListener(object : SportsFragment.SportsActionListener {
            override fun onOfferClicked(
                unifiedOfferAction: UnifiedOfferActionDto,
                offerId: String
            ) {
                activity.handleUnifiedOffer(unifiedOfferAction, offerId)
            }

            override fun onBackToSports() {
                activity.openLoginScreen()
            }

            override fun onLeagueOpened() {
                // Logs a level_start analytics event tagged with source bet_mentor before the
                // multibet event is shown.
                val bundle = AppUtils.putString(
                    Bundle(),
                    "source",
                    "bet_mentor"
                )
                AnalyticsLogger.logEvent(
                    "level_start",
                    bundle
                )
                activity.showMultibetEvent()
            }
        })

        return sportsFragment
    }

    /* ------------------------------------------------------------ */
    /* Public API                                                   */
    /* ------------------------------------------------------------ */

    fun buildTabsWithSpecial(
        isLoggedIn: Boolean,
        specialCompetitionDto: SpecialCompetitionConfigDto? = null
    ): List<StackedFragment> {

        // Tab order is fixed: optional special competition, live overview, sports, bets or coupon,
        // then hub. For example, logged in without a special config gives four tabs (live
        // overview, sports, bets, hub); an enabled type-1 config adds a fifth at index 0.
        val list = ArrayList<StackedFragment>()

        addSpecialCompetitionTab(list, specialCompetitionDto)

        list.add(createLiveOverviewTab())
        list.add(createSportsTab())
        list.add(
            if (isLoggedIn) createBetsTab()
            else createHomeTab()
        )
        list.add(createSearchTab())

        return list
    }

    fun buildTabs(isLoggedIn: Boolean): List<StackedFragment> {
        // Passes no special competition config, so the result never contains the special
        // competition tab.
        return buildTabsWithSpecial(isLoggedIn)
    }
}
