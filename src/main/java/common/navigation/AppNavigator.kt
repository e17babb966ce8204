/*
 * Turns app-level navigation requests into either activity launches through the Navigator router
 * or fragment changes on the StackNavigator stacks it inherits. Web, account and offer screens
 * start activities with a Bundle carrying keys such as "url", "canClose" and "javascriptEnabled".
 * Mission, balance, bet info and self-exclusion screens are pushed onto the current stack or added
 * as full-screen overlays. Overlay methods share the inherited overlays list, so navigateTo can
 * find and reuse an overlay that is already open.
 */
package common.navigation

import android.os.Build
import android.os.Bundle
import android.transition.Fade
import android.transition.Slide
import android.transition.TransitionSet
import androidx.fragment.app.Fragment
import com.jaltalin.navigation.Navigator
import common.activities.MyAccountActivity
import common.activities.SettingsActivity
import common.activities.UnifiedOffersActivity
import common.activities.WebViewActivity
import common.fragments.BalanceFragment
import common.fragments.MaintenanceWebFragment
import common.fragments.SelfExclusionFragment
import common.fragments.UnknownLinkFragment
import common.helpers.AppUtils
import common.helpers.SiteConfigManager
import gr.valdelor.sportsbook.fragments.BetInfoFragment
import gr.valdelor.sportsbook.fragments.MissionDetailsFragment
import gr.valdelor.sportsbook.fragments.MissionsFragment
import gr.valdelor.sportsbook.models.missions.MissionBetRowDto
import java.net.URI

/**
 * Open so that UnifiedOfferNavigator can extend it with offer routes while keeping these mission
 * and account routes.
 */
open class AppNavigator(private val router: Navigator) : StackNavigator(router), MissionNavigator {

    override fun openSettings() {
        router.startActivity(SettingsActivity::class.java, null, null, 8)
    }

    override fun dismiss() {
        // dismiss removes nothing: it pushes a new MissionsFragment onto the current stack, and
        // pushFragment drops it if that stack is empty.
        pushFragment(MissionsFragment.create())
    }

    override fun showDialog(url: String, listener: MaintenanceWebFragment.ChatListener) {

        // With the default keepBase of true, the router gets no target fragment, unlike
        // openSelection.
        addFullScreenFragment(MaintenanceWebFragment.WebFragmentFactory.create(url, listener))

    }


    override fun openMission(url: String) {

        val bundle = Bundle()
        // The mission URL is handed over as is, without the myAccountUrl prefix or the
        // normalization used by openRoute.
        bundle.putString("url", url)
        router.startActivity(MyAccountActivity::class.java, bundle)
    }

    override fun openWebView(url: String, articleId: String, javaScriptEnabled: Boolean) {
        val bundle = Bundle()
        bundle.putBoolean("javascriptEnabled", javaScriptEnabled)

        // A non-empty url wins over articleId, and nothing starts when both are empty; url "" with
        // articleId "42" sends only articleId.
        if (url.isNotEmpty()) {
            bundle.putString("url", url)
        } else if (articleId.isNotEmpty()) {
            bundle.putString("articleId", articleId)
        } else {
            return
        }

        router.startActivity(WebViewActivity::class.java, bundle)
    }

    override fun openRoute(url: String, canClose: Boolean) {

        var routePointer = url

        // Everything after the first "myaccount" is dropped, so "/en/myaccount/deposit?x=1"
        // becomes "/en/myaccount".
        if(routePointer.contains("myaccount")){
            routePointer = routePointer.substring(0, routePointer.indexOf("myaccount")+"myaccount".length)
        }

        // The trimmed route is appended to myAccountUrl, or nothing is appended when
        // AppUtils.isNonEmptyString rejects url.
        val toOpen = String.format("%s%s", SiteConfigManager.getInstance().myAccountUrl, (if (!AppUtils.isNonEmptyString(url)) "" else routePointer))
        val bundle = Bundle()
        bundle.putBoolean("canClose", canClose)
        // normalize removes "." and "x/.." segments, and the URI constructor throws
        // URISyntaxException on a malformed string.
        bundle.putString("url", URI(toOpen).normalize().toString())
        router.startActivity(MyAccountActivity::class.java, bundle)
    }

    override fun navigateTo(url: String, canClose: Boolean) {

        // Only the first UnknownLinkFragment overlay is looked at, so repeated calls reuse it
        // instead of adding another.
        val fragment = overlays.firstOrNull {
            it is UnknownLinkFragment
        } as? UnknownLinkFragment

        if(fragment != null){ // we just update the overlay
            // When an existing overlay is reused, canClose is ignored.
            fragment.loadUrlIfChanged(url)
            fragment.url = url
        }

        if(fragment == null){
            addFullScreenFragment(UnknownLinkFragment.newInstance(url, canClose))
        }
    }

    override fun showFragment(i: Int, onBalanceFragmentListener: BalanceFragment.BalanceFragmentListener, canClose: Boolean) {
        val newBytesFragment = BalanceFragment.newInstance(true, false, i, canClose)
        newBytesFragment.setListener(onBalanceFragmentListener)
        // The fade is set before the overlay is added, so the transitions are in place when the
        // router shows it.
        applyFadeTransition(newBytesFragment)

        addFullScreenFragment(newBytesFragment)
    }

    override fun openScreen(url: String, listener: Boolean) {
        val bundle = Bundle()
        bundle.putString("url", url)
        // The listener flag is stored under "javascriptEnabled".
        bundle.putBoolean("javascriptEnabled", listener)
        router.startActivity(WebViewActivity::class.java, bundle)
    }

    override fun openPage(onBalanceFragmentListener: BalanceFragment.BalanceFragmentListener, bb: Boolean, wagering: Boolean) {
        // Unlike showFragment, no fade transition is applied and canClose is not passed.
        val balanceFrag = BalanceFragment.newInstance(false, false, wagering)
        balanceFrag.setListener(onBalanceFragmentListener)

        addFullScreenFragment(balanceFrag);
    }

    protected fun applyFadeTransition(fragment: Fragment) {
        // Transitions are set only from API 21 onward; there the fragment fades in over 200 ms and
        // out over 50 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.enterTransition = TransitionSet().apply {
                addTransition(Fade())
                duration = 200
            }

            fragment.exitTransition = TransitionSet().apply {
                addTransition(Fade())
                duration = 50
            }
        }
    }

    protected fun applySlideTransition(fragment: Fragment) {
        // This uses the same API gate as the fade, with a 200 ms slide in and a 150 ms slide out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fragment.enterTransition = TransitionSet().apply {
                addTransition(Slide())
                duration = 200
            }

            fragment.exitTransition = TransitionSet().apply {
                addTransition(Slide())
                duration = 150
            }
        }
    }

    override fun getMissionDetails(fromImpression: Boolean, missionId: Int?, missionParticipationChanged: () -> Unit): MissionDetailsFragment {
        // From an impression a MissionsFragment is pushed first, so the details sit above it and
        // going back returns to the missions list.
        if(fromImpression){
            dismiss()
        }
        return goToMissionDetails(missionId, missionParticipationChanged)
    }

    override fun goToMissionDetails(missionId: Int?, missionParticipationChanged: () -> Unit): MissionDetailsFragment {
        // The pushed instance is returned so the caller works with the fragment that is actually
        // on the stack.
        val details = MissionDetailsFragment.newInstance(missionId, missionParticipationChanged)
        pushFragment(details)
        return details
    }

    override fun openUrl(url: String) {
        val bundle = Bundle()
        // Unlike openRoute, the url gets no myAccountUrl prefix, and otherMini and canClose are
        // always true.
        bundle.putBoolean("otherMini", true)
        bundle.putBoolean("canClose", true)
        bundle.putString("url", URI(url).normalize().toString())
        router.startActivity(MyAccountActivity::class.java, bundle)
    }

    override fun openSportsPage(section: String) {
        val sportsPageIntent = Bundle()
        sportsPageIntent.putString("section_key", section)
        // Both offer entry points start UnifiedOffersActivity with the same trailing 14 and differ
        // only in the bundle key.
        router.startActivity(UnifiedOffersActivity::class.java, sportsPageIntent, null, 14)
    }

    override fun openLink(offerId: String) {
        val linkIntent = Bundle()
        linkIntent.putString("offer_id", offerId)
        router.startActivity(UnifiedOffersActivity::class.java, linkIntent, null, 14)
    }

    override fun openMissionBet(betsModel: MissionBetRowDto) {
        addFullScreenFragment(BetInfoFragment.newInstance(betsModel))
    }

    override fun openSelection(listener: SelfExclusionFragment.DeepLinkListener) {
        val fragment = SelfExclusionFragment.create()
        fragment.listener = listener
        // keepBase false makes the current top fragment the router's target for this overlay.
        addFullScreenFragment(fragment, false)
    }
}
