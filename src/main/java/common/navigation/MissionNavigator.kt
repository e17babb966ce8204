/*
 * Declares the navigation calls a screen host must offer for mission, balance, self-exclusion, web
 * and route screens, on top of what FragmentNavigation requires. It holds no state and sets no
 * call order, so all behaviour lives in the class that implements it.
 */
package common.navigation

import common.fragments.BalanceFragment
import common.fragments.MaintenanceWebFragment.ChatListener
import common.fragments.SelfExclusionFragment
import gr.valdelor.sportsbook.fragments.MissionDetailsFragment
import gr.valdelor.sportsbook.models.missions.MissionBetRowDto

interface MissionNavigator: FragmentNavigation {
    fun showDialog(message: String, buttonListener: ChatListener)

    fun navigateTo(destination: String, addToBackStack: Boolean)

    fun openSettings()

    fun showFragment(
        id: Int,
        channel: BalanceFragment.BalanceFragmentListener,
        key: Boolean
    )
    /**
     * Callers may omit onDone, which then defaults to an empty lambda; getMissionDetails below
     * takes the same mission id but requires the callback and an extra flag.
     */
    fun goToMissionDetails(missionId: Int?,onDone: () -> Unit = {}): MissionDetailsFragment
    fun getMissionDetails(b : Boolean , missionId : Int? , onDone: () -> Unit) : MissionDetailsFragment
    fun openScreen(destination: String, addToBackStack: Boolean)
    fun openMission(missionId: String)
    fun openMissionBet(bet: MissionBetRowDto)
    fun openWebView(link: String, title: String, shouldHideSsb: Boolean)
    fun openLink(link: String)
    fun dismiss()
    fun openUrl(url: String)
    fun openRoute(title: String, addToBackStack: Boolean)
    fun openSportsPage(route: String)
    fun openSelection(listener: SelfExclusionFragment.DeepLinkListener)
    fun openPage(
        listener: BalanceFragment.BalanceFragmentListener,
        addToBackStack: Boolean,
        key: Boolean
    )
}
