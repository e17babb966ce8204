/*
 * Builds and caches the per-activity objects a BaseBettingActivity needs: navigation flows, the
 * deep-link handler and the reality-check manager, plus a fresh ViewFactory on each request. Each
 * flow is created lazily on first request and wraps its own FragmentNavigator bound to the
 * activity's support fragment manager and its StackHost. The deep-link handler and its redirection
 * object reach back into this component and the CompositionRoot through lambdas, so
 * getOrCreateDeeplinkHandler must have stored a handler before those lambdas are invoked. State
 * shared across activities, such as configuration and deep-link intent data, comes from the
 * CompositionRoot.
 */
package common.dependencyinjection

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import casino.controllers.CasinoRemoteService
import casino.helpers.RealityCheckManager
import casino.interfaces.CasinoApiClient
import casino.navigation.CasinoNavigation
import casino.navigation.CasinoNavigator
import com.jaltalin.navigation.FragmentNavigator
import com.jaltalin.navigation.Navigator
import com.jaltalin.navigation.StackHost
import common.activities.BaseBettingActivity
import common.helpers.PollerFactory
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.models.FooterDto
import common.navigation.MissionNavigator
import common.navigation.UnifiedOfferActions
import common.navigation.UnifiedOfferNavigator
import common.operation.footer.FooterOperation
import common.views.bottom_nav_bar.BottomNavBarControl
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkHandler
import gr.valdelor.sportsbook.helpers.deeplinks.ScriptDeepLinkHandler
import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkRouter
import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkRedirection
import gr.valdelor.sportsbook.helpers.deeplinks.ScriptProvider
import gr.valdelor.sportsbook.navigationcomponent.SportsbookNavigation
import gr.valdelor.sportsbook.navigationcomponent.SportsbookNavigator

class ActivityComponent(private val mCompositionRoot: CompositionRoot, private val mActivity: BaseBettingActivity) {

    /**
     * Cached flows: each stays null until its getter first runs, then keeps that instance for the
     * life of this component, which is what getCurrentFlow checks to tell which flows exist.
     */
    private var sportsBookFlow: SportsbookNavigation? = null
    private var casinoFlow: CasinoNavigation? = null
    private var unifiedOffersFlow: UnifiedOfferActions? = null
    private var realityCheckHelper: RealityCheckManager? = null

    private var deeplinkHandler: DeepLinkHandler? = null

    private fun createCasinoController(): CasinoApiClient =
        CasinoRemoteService()

    private fun getFragmentManager(): FragmentManager =
        mActivity.supportFragmentManager

    private fun getLayoutInflater() =
        LayoutInflater.from(mActivity)

    /**
     * Returns a new FragmentNavigator on every call, so each flow owns a separate navigator even
     * though all of them drive the same activity and fragment manager.
     */
    private fun createNavigator(): Navigator =
        FragmentNavigator(
            mActivity,
            getNavigationHost(),
            getFragmentManager()
        )

    /**
     * Precondition: the activity must implement StackHost, otherwise this cast throws
     * ClassCastException when the first flow is built.
     */
    private fun getNavigationHost() =
        mActivity as StackHost

    fun getOrCreateDeeplinkHandler(
        bottomNavBar: BottomNavBarControl,
        casinoNetworkServiceController: CasinoApiClient,
        jsUpdateManager: ScriptProvider
    ): DeepLinkHandler {

        // The handler type is fixed on the first call: later calls return the cached instance and
        // ignore both their arguments and any later change to isJsValidationEnabled.
        if (deeplinkHandler == null) {
            if (mCompositionRoot.getCasinoConfiguration().isJsValidationEnabled) {

                val deepLinkParser = mCompositionRoot.createDeeplinkParser()

                // The two lambdas read the CompositionRoot when they run, not now, so the handler
                // sees whatever intent is stored at that moment and can clear it with
                // setIntent(null).
                deeplinkHandler = ScriptDeepLinkHandler(
                    deepLinkParser,
                    mActivity,
                    getSportsBookFlow(),
                    { getCompositionRoot().getDeeplinkData() },
                    { getCompositionRoot().setIntent(null) },
                    bottomNavBar,
                    casinoNetworkServiceController,
                    createDeeplinkRouter(),
                    jsUpdateManager
                )

            } else {
                // Without script validation, the router takes the whole CompositionRoot and the
                // site-config and session singletons directly instead of lambdas.
                deeplinkHandler = DeepLinkRouter(
                    mActivity,
                    getSportsBookFlow(),
                    mCompositionRoot,
                    bottomNavBar,
                    SiteConfigManager.getInstance(),
                    SessionManager.getInstance(),
                    createDeeplinkRouter()
                )
            }
        }

        return deeplinkHandler!!
    }

    // The first flow that has been created, checked in the order sportsbook, casino, unified offers
    fun getCurrentFlow(): MissionNavigator? {
        return sportsBookFlow ?: casinoFlow ?: unifiedOffersFlow
    }

    fun getCasinoFlow(): CasinoNavigation {
        if (casinoFlow == null) {
            casinoFlow = CasinoNavigator(createNavigator())
        }
        return casinoFlow!!
    }

    /**
     * Builds a new DeepLinkRedirection on each call. The handler is passed as a lambda because
     * this method runs while that handler is still being constructed; the lambda throws on its !!
     * if invoked before getOrCreateDeeplinkHandler has stored a handler.
     */
    fun createDeeplinkRouter(): DeepLinkRedirection {
        return DeepLinkRedirection(
            mActivity,
            mCompositionRoot,
            { getDeeplinkHandler()!! },
            getSportsBookFlow()
        )
    }

    /**
     * Returns null until getOrCreateDeeplinkHandler has run once.
     */
    fun getDeeplinkHandler(): DeepLinkHandler? {
        return deeplinkHandler
    }

    fun provideFooterOperation(controller: SportsbookApi<FooterDto>): FooterOperation {
        return FooterOperation(controller)
    }

    fun getCompositionRoot() = mCompositionRoot

    /**
     * Returns a new PollerFactory on every call; getRealityCheckHelper calls it only when first
     * building the manager.
     */
    fun createRealityCheckStore() = PollerFactory()

    /**
     * Built once, with a Handler on the main looper, a fresh PollerFactory and a fresh
     * CasinoRemoteService, then returned unchanged by every later call.
     */
    fun getRealityCheckHelper(): RealityCheckManager {

        if (realityCheckHelper == null) {
            realityCheckHelper = RealityCheckManager(
                createRealityCheckStore(),
                Handler(Looper.getMainLooper()),
                SessionManager.getInstance(),
                createCasinoController()
            )
        }

        return realityCheckHelper!!
    }

    fun getSportsBookFlow(): SportsbookNavigation {
        if (sportsBookFlow == null) {
            sportsBookFlow = SportsbookNavigator(createNavigator())
        }
        return sportsBookFlow!!
    }

    fun getUnifiedOffersFlow(): UnifiedOfferActions {
        if (unifiedOffersFlow == null) {
            unifiedOffersFlow = UnifiedOfferNavigator(createNavigator())
        }
        return unifiedOffersFlow!!
    }

    /**
     * Each call returns a new ViewFactory whose inflater comes from the activity context.
     */
    fun getViewFactory() =
        ViewFactory(getLayoutInflater())
}
