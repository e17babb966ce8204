/*
 * Implements SportsbookNavigation on AppNavigator. Most open* calls build a fragment through its
 * factory, attach the caller's listener, then push it on the current stack or add it full screen,
 * while a few start activities through router or show bottom sheets. Six tab indices are held as
 * state. They keep their starting values until replaceRootFragments or replaceStack runs, after
 * which updateTabIndices rewrites them by scanning the root fragment of each stack. showHomeTab,
 * showVirtualTab and getSportsFragment read those indices, so where they go depends on the last
 * stack replacement.
 */
package gr.valdelor.sportsbook.navigationcomponent

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import casino.activities.MainActivity
import com.jaltalin.navigation.Navigator
import com.jaltalin.navigation.StackedFragment
import common.activities.MyAccountActivity
import common.fragments.ChatBottomSheet
import common.fragments.CasinoGameFragment
import common.models.GenericGameParcel
import common.navigation.AppNavigator
import gr.valdelor.sportsbook.activities.LiveScheduleActivity
import gr.valdelor.sportsbook.activities.WalkThroughActivity
import gr.valdelor.sportsbook.fragments.BetslipFragment
import gr.valdelor.sportsbook.fragments.BetsFragment
import gr.valdelor.sportsbook.fragments.CompetitionWinnersFragment
import gr.valdelor.sportsbook.fragments.CouponFragment
import gr.valdelor.sportsbook.fragments.EventPreviewFragment
import gr.valdelor.sportsbook.fragments.HubFragment
import gr.valdelor.sportsbook.fragments.LeagueBottomSheetFragment
import gr.valdelor.sportsbook.fragments.LeagueFragment
import gr.valdelor.sportsbook.fragments.LeaguePickerFragment
import gr.valdelor.sportsbook.fragments.LiveEventFragment
import gr.valdelor.sportsbook.fragments.LiveOverviewFragment
import gr.valdelor.sportsbook.fragments.BetMentorFragment
import gr.valdelor.sportsbook.fragments.PreEventFragment
import gr.valdelor.sportsbook.fragments.ReceiptFragment
import gr.valdelor.sportsbook.fragments.SearchFragment
import gr.valdelor.sportsbook.fragments.SportsFragment
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment
import gr.valdelor.sportsbook.fragments.SpecialCompetitionFragment
import gr.valdelor.sportsbook.fragments.SpecialsFragment
import gr.valdelor.sportsbook.fragments.TeamPlayerFragment
import gr.valdelor.sportsbook.fragments.VirtualsFragment
import common.fragments.UnknownLinkFragment
import gr.valdelor.sportsbook.helpers.MultibetState
import gr.valdelor.sportsbook.models.events.EventDto

/**
 * router is both passed to AppNavigator and kept here for the startActivity calls that open whole
 * activities.
 */
class SportsbookNavigator(private val router: Navigator) : AppNavigator(router), SportsbookNavigation {
    /**
     * These starting values hold only until the first replaceRootFragments or replaceStack. After
     * that, each one is whatever updateTabIndices found, or -1.
     */
    private var liveIndex = 0
    private var sportsIndex = 1
    private var couponIndex = 2
    private var homeIndex = 3
    private var accountIndex = 3
    private var settingsIndex = 4

    /**
     * Builds the event screen but does not show it; openEventFragment pushes it. isLive=true gives
     * a LiveEventFragment fed eventId, sportId and marketSort. false gives a PreEventFragment fed
     * eventId, marketSort and eventListener.
     */
    private fun createEventFragment(eventId: String, sportId: String?, isLive: Boolean, marketSort: String, listener: SportsbookBaseFragment.ResultCallback?,
        eventListener: PreEventFragment.EventUnavailableListener?): SportsbookBaseFragment {
        val fragment: SportsbookBaseFragment = if (isLive) {
            LiveEventFragment.newInstance(eventId, sportId, marketSort)
        } else {
            PreEventFragment.newInstance(eventId, marketSort, eventListener)
        }
        fragment.setResultListener(listener)
        return fragment
    }

    // Records which stack hosts each tab's root fragment; -1 when the tab is absent.
   private fun updateTabIndices() {
        // Every index is reset first, so a tab whose root fragment vanished from the new stacks
        // reads -1 instead of keeping a stale position.
        liveIndex = -1
        sportsIndex = -1
        couponIndex = -1
        homeIndex = -1
        accountIndex = -1
        settingsIndex = -1

        val stacks = stacks
        // Stacks are scanned in order, and a later match overwrites an earlier one. For example,
        // roots [LiveOverviewFragment, BetsFragment, SportsFragment] give sportsIndex 0, homeIndex
        // 1 and couponIndex 2, and the other three stay -1.
        for (i in stacks.indices) {
            val stack = stacks[i]
            val first = stack.first()

            // A root of any other type matches no branch and sets nothing. This is the only place
            // in the class that pairs fragment types with indices.
            when (first) {
                is SpecialCompetitionFragment -> liveIndex = i
                is LiveOverviewFragment -> sportsIndex = i
                is SportsFragment -> couponIndex = i
                is BetsFragment -> homeIndex = i
                is CouponFragment -> accountIndex = i
                is HubFragment -> settingsIndex = i
            }
        }
    }

    override fun openWebPage(url: String, sendCookies: Boolean) {
        pushFragment(UnknownLinkFragment.newInstance(url,sendCookies))
    }

    override fun getLiveIndex(): Int {
        return liveIndex
    }

    override fun openInstantGames() {
        val vFragment = VirtualsFragment.newInstance(2)
        pushFragment(vFragment)
    }

    override fun openLeagueView(
        sportId: String,
        sportTitle: String,
        leagueIds: String,
        timeFilter: Int,
        regionId: String,
        listener: LeagueFragment.LeagueListener
    ) {
        // leagueIds is a single String forwarded untouched. The listener is set before the push so
        // it is in place once the fragment is on the stack.
        val fragment = LeagueFragment.newInstanceForLeagues(sportId, sportTitle, leagueIds, timeFilter, regionId)
        fragment.setLeagueListener(listener)
        pushFragment(fragment)
    }

    override fun showHomeTab() {
        // homeIndex is whatever updateTabIndices last found for a BetsFragment root, or the
        // starting value if no replacement has run. popToRoot(true) follows the switch.
        switchToStack(homeIndex)
        popToRoot(true)
    }

    override fun openHelp() {
        val specialsFragment = SpecialsFragment.newInstance()
        pushFragment(specialsFragment)
    }

    override fun openExternalUrl(context: Context, url: String) {
        val pm = context.packageManager
        // Before leaving the app, this disables the component named packageName +
        // ".SplashEnabled". The setting persists after this call, and DONT_KILL_APP keeps the
        // running process alive while it changes.
        pm.setComponentEnabledSetting(ComponentName(context.packageName, context.packageName + ".SplashEnabled"),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
        // Uri.parse does not validate url, and startActivity throws ActivityNotFoundException when
        // no installed app handles the ACTION_VIEW intent.
        val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        context.startActivity(i)
    }

    override fun openTeamPage(teamId: String, subdomain: String, id: Int) {
        val fragment = TeamPlayerFragment.newInstance(subdomain, teamId, id)
        pushFragment(fragment)
    }

    override fun showChatDialog(fragmentManager: FragmentManager, chatDialogListener: ChatBottomSheet.ChatDialogListener): ChatBottomSheet {
        // fragment.tag is still null at this point because the sheet has not been added yet, so it
        // is shown without a tag.
        val fragment = ChatBottomSheet(chatDialogListener)
        fragment.show(fragmentManager, fragment.tag)
        return fragment
    }

    override fun openLiveSchedule() {
        router.startActivity(LiveScheduleActivity::class.java)
    }

    override fun openGamesSection(subKey: String) {
        val fragment = VirtualsFragment.newSubscriptionInstance(subKey)
        pushFragment(fragment)
    }

    override fun getSettingsIndex(): Int {
        return settingsIndex
    }

    override fun getSportsIndex(): Int {
        return sportsIndex
    }

    override fun replaceRootFragments(fragmentList: List<StackedFragment>, index: Int) {
        // super runs first because updateTabIndices reads the stacks it leaves behind. Reversing
        // the order would keep the indices of the previous stacks.
        super.replaceRootFragments(fragmentList, index)
        updateTabIndices()
    }

    override fun openMainActivity(extras: Bundle, bundle: Bundle?) {
        router.startActivity(MainActivity::class.java, extras, bundle, 12)
    }

    override fun openLeaguePicker(
        sportId: String,
        sportTitle: String,
        leaguePickerListener: LeaguePickerFragment.LeaguePickerListener
    ) {
        // The factory takes the title before the id, which is the reverse of this method's
        // parameter order.
        val fragment = LeaguePickerFragment.newInstance(sportTitle, sportId)
        fragment.setPickerListener(leaguePickerListener)
        // Unlike openLeaguePickerByIds, this picker gets the slide transition, applied before it
        // is added.
        applySlideTransition(fragment)
        addFullScreenFragment(fragment)
    }

    override fun openWalkThrough() {
        router.startActivity(WalkThroughActivity::class.java, Bundle(), null, 3)
    }

    override fun openBetslip(firstPosition: Int, secondPosition: Int, listener: BetslipFragment.BetslipCallback) {
        val fragment = BetslipFragment.createWithPositions(firstPosition, secondPosition)
        fragment.setCallback(listener)
        addFullScreenFragment(fragment)
    }

    override fun openInfoPage() {
        val couponFragment = CouponFragment.newInstance()
        pushFragment(couponFragment)
    }

    override fun getHomeIndex(): Int {
        return homeIndex
    }

    override fun openMyAccount(url: String) {
        val extras = Bundle()
        // The activity receives the url plus two true flags under these string keys, so renaming a
        // key changes what it gets.
        extras.putBoolean("otherMini", true)
        extras.putBoolean("canClose", true)
        extras.putString("url", url)
        router.startActivity(MyAccountActivity::class.java, extras)
    }

    override fun replaceStack(fragmentList: List<StackedFragment>, index: Int) {
        // Same reindexing as replaceRootFragments, also run after super.
        super.replaceStack(fragmentList, index)
        updateTabIndices()
    }
    override fun openEventDetails(
        event: EventDto,
        listener: EventPreviewFragment.EventPreviewListener,
        index: Int
    ) {
        val previewFragment = EventPreviewFragment.newInstance(event)
        // The listener goes into mListener directly rather than through a setter. The add uses the
        // three-argument form with true and the caller's index, as openMultibet does.
        previewFragment.mListener = listener
        addFullScreenFragment(previewFragment, true, index)
    }

    override fun openInfoBanner(sharedElementView: View) {
        val searchFragment = SearchFragment.newInstance()
        pushFragment(searchFragment)
    }

    override fun openInbox() {
        val competitionWinnersFragment = CompetitionWinnersFragment.newInstance()
        pushFragment(competitionWinnersFragment)
    }

    override fun showVirtualTab() {
        // couponIndex is the stack that updateTabIndices found with a SportsFragment root. Like
        // showHomeTab, this switches and then pops to root.
        switchToStack(couponIndex)
        popToRoot(true)
    }

    override fun openGame(url: String, gameName: String, listener: CasinoGameFragment.GameListener) {
        // GenericGameParcel takes the name first and the url second, which is the reverse of this
        // method's parameters.
        val fragment = CasinoGameFragment.newInstance(GenericGameParcel(gameName,url))
        fragment.setListener(listener)
        addFullScreenFragment(fragment)
    }

    override fun openEventFragment(eventId: String, sportId: String?, isLive: Boolean, marketSort: String,
                                   listener: SportsbookBaseFragment.ResultCallback?, eventListener: PreEventFragment.EventUnavailableListener?) {
        val fragment = createEventFragment(
            eventId,
            sportId,
            isLive,
            marketSort,
            listener,
            eventListener
        )
        pushFragment(fragment)
    }

    override fun getAccountIndex(): Int {
        return accountIndex
    }

    override fun openReceipt(serializedReceiptList: String, receiptListener: ReceiptFragment.ReceiptListener) {
        val fragment = ReceiptFragment.newInstance(serializedReceiptList)
        fragment.setListener(receiptListener)
        addFullScreenFragment(fragment)
    }

    override fun openLeaguePickerByIds(
        leagueIds: ArrayList<String>,
        leaguePickerListener: LeaguePickerFragment.LeaguePickerListener
    ) {
        val fragment = LeaguePickerFragment.newFavouritesInstance(leagueIds)
        fragment.setPickerListener(leaguePickerListener)
        addFullScreenFragment(fragment)
    }

    override fun getCouponIndex(): Int {
        return couponIndex
    }

    override fun getSportsFragment(): LiveOverviewFragment? {
        val stacks = stacks
        // The range check covers -1 and an index left over from stacks that have since shrunk. The
        // root type is checked again, so a matching index alone is not enough; for example,
        // sportsIndex -1 yields null.
        return if (sportsIndex in stacks.indices && stacks[sportsIndex].first() is LiveOverviewFragment) {
            stacks[sportsIndex].first() as LiveOverviewFragment
        } else {
            null
        }
    }

    override fun openMultibet(multibetListener: BetMentorFragment.BetMentorListener, index: Int) {
        val betFragment = BetMentorFragment.newInstance()
        betFragment.setCallback(multibetListener)
        // Sets a process-wide singleton before the screen appears. This class never resets it, so
        // the live flag stays true after this fragment closes.
        MultibetState.getInstance().setLiveEnabled(true)
        applySlideTransition(betFragment)
        addFullScreenFragment(betFragment, true, index)
    }

    override fun showChangeEventDialog(
        fragmentManager: FragmentManager,
        event: EventDto,
        onChangeEventListener: (String) -> Unit
    ): LeagueBottomSheetFragment {
        val sheet = LeagueBottomSheetFragment.newInstance(
            event,
            onChangeEventListener,
        )
        // As in showChatDialog, the sheet is shown with its not-yet-set tag and returned already
        // displayed.
        sheet.show(fragmentManager, sheet.tag)
        return sheet
    }

    override fun openSport(sportId: String, sportTitle: String, listener: SportsbookBaseFragment.ResultCallback) {
        // Uses LeagueFragment's sport-level factory and a ResultCallback, whereas openLeagueView
        // uses the league factory and a LeagueListener.
        val fragment = LeagueFragment.newInstanceForSport(sportId, sportTitle)
        fragment.setResultListener(listener)
        pushFragment(fragment)
    }

}
