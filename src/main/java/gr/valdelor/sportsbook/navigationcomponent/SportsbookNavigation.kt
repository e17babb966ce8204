/*
 * Declares the sportsbook's navigation contract on top of MissionNavigator: methods that open
 * screens, bottom sheets, activities or external links, plus getters that report which fragment
 * stack hosts each tab. Callers usually pass a listener, which the opened fragment keeps so it can
 * report back. SportsbookNavigator is the implementation in this package, and it recomputes the
 * tab indices whenever stacks are replaced.
 */
package gr.valdelor.sportsbook.navigationcomponent

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import common.fragments.ChatBottomSheet
import common.fragments.CasinoGameFragment
import common.navigation.MissionNavigator
import gr.valdelor.sportsbook.fragments.BetslipFragment
import gr.valdelor.sportsbook.fragments.BetMentorFragment
import gr.valdelor.sportsbook.fragments.EventPreviewFragment
import gr.valdelor.sportsbook.fragments.LeagueBottomSheetFragment
import gr.valdelor.sportsbook.fragments.LeagueFragment
import gr.valdelor.sportsbook.fragments.LeaguePickerFragment
import gr.valdelor.sportsbook.fragments.LiveOverviewFragment
import gr.valdelor.sportsbook.fragments.PreEventFragment
import gr.valdelor.sportsbook.fragments.ReceiptFragment
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment
import gr.valdelor.sportsbook.models.events.EventDto

interface SportsbookNavigation : MissionNavigator {
    fun openWebPage(url: String, sendCookies: Boolean)
    /**
     * Each get*Index method returns the stack position for one tab. SportsbookNavigator returns -1
     * when no stack root matches that tab, so a caller must check the value before using it as an
     * index.
     */
    fun getLiveIndex(): Int
    fun openInstantGames()
    fun openLeagueView(
        sportId: String,
        sportTitle: String,
        leagueIds: String,
        timeFilter: Int,
        regionId: String,
        listener: LeagueFragment.LeagueListener
    )
    fun showHomeTab()
    fun openHelp()
    fun openExternalUrl(context: Context, url: String)
    fun openTeamPage(teamId: String, subdomain: String, id: Int)
    /**
     * The navigator shows the sheet on the given FragmentManager itself, so the returned instance
     * is already on screen.
     */
    fun showChatDialog(fragmentManager: FragmentManager, chatDialogListener: ChatBottomSheet.ChatDialogListener): ChatBottomSheet
    fun openLiveSchedule()
    fun openGamesSection(subKey: String)
    fun getSettingsIndex(): Int
    fun getSportsIndex(): Int
    fun openMainActivity(extras: Bundle, bundle: Bundle?)
    fun openLeaguePicker(
        sportId: String,
        sportTitle: String,
        leaguePickerListener: LeaguePickerFragment.LeaguePickerListener
    )
    fun openWalkThrough()
    fun openBetslip(firstPosition: Int, secondPosition: Int, listener: BetslipFragment.BetslipCallback)
    fun openInfoPage()
    fun getHomeIndex(): Int
    fun openMyAccount(url: String)
    fun openEventDetails(
        event: EventDto,
        listener: EventPreviewFragment.EventPreviewListener,
        index: Int
    )
    fun openInfoBanner(sharedElementView: View)
    fun openInbox()
    fun showVirtualTab()

    fun openGame(url: String, gameName: String, listener: CasinoGameFragment.GameListener)
    /**
     * In SportsbookNavigator, isLive chooses the screen: sportId reaches only the live fragment
     * and eventListener only the pre-event one, while listener is attached to either. Both
     * listeners may be null.
     */
    fun openEventFragment(eventId: String, sportId: String?, isLive: Boolean, marketSort: String,
                          listener: SportsbookBaseFragment.ResultCallback?, eventListener: PreEventFragment.EventUnavailableListener?)
    fun getAccountIndex(): Int
    fun openReceipt(serializedReceiptList: String, receiptListener: ReceiptFragment.ReceiptListener)
    fun openLeaguePickerByIds(
        leagueIds: ArrayList<String>,
        leaguePickerListener: LeaguePickerFragment.LeaguePickerListener
    )
    fun getCouponIndex(): Int
    /**
     * Nullable because the implementation returns null when the stored sports index is out of
     * range or when that stack's root is not a LiveOverviewFragment.
     */
    fun getSportsFragment(): LiveOverviewFragment?
    fun openMultibet(multibetListener: BetMentorFragment.BetMentorListener, index: Int)
    fun showChangeEventDialog(
        fragmentManager: FragmentManager,
        event: EventDto,
        onChangeEventListener: (String) -> Unit
    ): LeagueBottomSheetFragment
    /**
     * Opens a sport's page (the league list with its filters); listener receives the page's result.
     */
    fun openSport(sportId: String, sportTitle: String, listener: SportsbookBaseFragment.ResultCallback)
}
