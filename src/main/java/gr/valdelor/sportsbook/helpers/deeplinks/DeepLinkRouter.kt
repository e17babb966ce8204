/*
 * Sends the pending deep link to the matching screen or action. handle() first pulls the uri,
 * casino path and path from the composition root into the three fields and clears the stored
 * intent. It then tests the paths by substring in a fixed order: casino, tracking, my account, my
 * bet, live, virtuals, and finally DeepLinkRedirection. Each branch except the fallback runs
 * onFinish before it navigates. The private helpers read those fields, so they only make sense
 * after loadPendingLink within the same handle call.
 */
package gr.valdelor.sportsbook.helpers.deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.elvivik.socialcloud.uikit.common.common.isNotEmptyOrBlank

import common.activities.MyAccountActivity
import common.dependencyinjection.CompositionRoot
import common.helpers.AppConfigStore
import common.helpers.AppManager
import common.helpers.AppUtils
import common.models.CommonSbCasinoConfiguration
import common.views.bottom_nav_bar.BottomNavBarControl

import gr.valdelor.sportsbook.activities.MainActivity
import gr.valdelor.sportsbook.helpers.NotificationActionHandler
import gr.valdelor.sportsbook.models.actions.AddToBetslipAction
import gr.valdelor.sportsbook.navigationcomponent.SportsbookNavigation

import common.helpers.serializers.GsonSerializer

import java.net.URI
import java.net.URISyntaxException

import org.json.JSONObject

class DeepLinkRouter(
    val context: Context,
    private val sportsbookFlow: SportsbookNavigation,
    private val compositionRoot: CompositionRoot,
    private val bottomNavBar: BottomNavBarControl?,
    private val localConfiguration: AppManager,
    private val sbCasinoUserHelper: AppConfigStore,
    private val deepLinkRedirection: DeepLinkRedirection
) : DeepLinkHandler {

    /**
     * Set only by loadPendingLink; if the composition root has no deep link data, these keep
     * whatever an earlier call left.
     */
    private var pendingUri: Uri? = null
    private var casinoPath: String = ""
    private var path: String = ""

    // Takes the pending deep link (uri, casino path, path) and clears it
    private fun loadPendingLink() {
        val deeplinkData = compositionRoot.getDeeplinkData()
        if (deeplinkData != null) {
            pendingUri = deeplinkData.first
            casinoPath = deeplinkData.second
            path = deeplinkData.third
        }
        compositionRoot.setIntent(null)
    }

    /**
     * True only when the route ends in "/live" or "/live/": "/sports/live" matches,
     * "/live/football" does not.
     */
    private fun isLivePath(route: String): Boolean {
        return route.endsWith("/live") || route.endsWith("/live/")
    }

    /**
     * Wraps the url as the "custom" value of a JSON action of the given type and lets
     * NotificationActionHandler run it. The context must be a MainActivity or the cast throws. The
     * stored intent is cleared even when no action is built.
     */
    private fun openCustomRoute(url: String, actionType: Int, context: Context) {
        val data = HashMap<String, String>()
        data.put("custom", url)
        val action: JSONObject? = NotificationActionHandler.buildActionJson(actionType, data)
        if (action != null) {
            val mainActivity = context as MainActivity
            NotificationActionHandler.handleAction(mainActivity, action.toString(), 0)
        }
        compositionRoot.setIntent(null)
    }

    /**
     * Saves an add-to-betslip action (type 19) as the last action instead of running it. Ids come
     * from the "selection_ids" query parameter, else the last path segment, so ".../mybet/123"
     * gives "123". Any exception is logged and swallowed.
     */
    private fun addSelectionToBetslip(uri: Uri, context: Context) {
        try {
            var selectionIds = uri.getQueryParameter("selection_ids")
            if (!AppUtils.isNonEmptyString(selectionIds)) {
                selectionIds = uri.getLastPathSegment()
            }
            val action: AddToBetslipAction = AddToBetslipAction(19, selectionIds, null)
            NotificationActionHandler.saveLastAction(context, GsonSerializer.getInstance().toJson(action))
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
    }

    /**
     * Called with casinoPath. Account links pass the whole pending uri as the "url" extra, and the
     * local path shadows the parameter.
     */
    private fun routeCasinoOrAccount(context: Context, path: String) {
        if (path.contains("/myaccount")) {
            val accountIntent: Intent = Intent(this.context, MyAccountActivity::class.java)
            val path: String = java.lang.String.format("%s", pendingUri.toString())
            accountIntent.putExtra("url", path)
            context.startActivity(accountIntent)
        }

        else if (path.contains("/casino")) {
            // Throws if the server config is not a CommonSbCasinoConfiguration.
            val configuration = this.localConfiguration.getServerConfig() as CommonSbCasinoConfiguration
            val casinoInApp: Boolean = !configuration.isCasinoInBrowser

            if (casinoInApp) {
                val mainActivity = this.context as MainActivity
                mainActivity.openCasinoLobby()
            }

            else if (!casinoInApp) {
                // Opens the path field, not the casino path that was checked.
                this.sportsbookFlow.openExternalUrl(context, this.path)
            }
        }
    }

    private fun openMyAccountUrl(context: Context) {
        if (path.isNotEmptyOrBlank()) {
            var url: String = path
            if (AppUtils.isNonEmptyString(url) && url.contains("/myaccount")) {
                val accountUrl = this.localConfiguration.myAccountUrl
                // Links already under the configured account base are kept as they are.
                if (!url.startsWith(accountUrl)) {
                    val accountIndex = url.indexOf("/myaccount")
                    // skip past "/myaccount"
                    val start = accountIndex + 10
                    // For ".../myaccount/deposit" the route is "/deposit", so the formatted url is
                    // the account base followed by "//deposit" before normalization.
                    val route = url.substring(start)
                    url = java.lang.String.format("%s/%s", this.localConfiguration.myAccountUrl, route)
                    try {
                        val normalized = URI(url).normalize()
                        url = normalized.toString()
                    } catch (e: URISyntaxException) {
                        // On a syntax error the unmodified path is used.
                        url = path
                    }
                }
            }
            // Action type 18 carries the account url.
            openCustomRoute(url, 18, context)
        }
    }

    override fun handle(onFinish: Runnable?) {
        loadPendingLink()

        // A blank path stops here without running onFinish.
        if (!path.isNotEmptyOrBlank()) {
            return
        }

        // The casino path is checked first, so it wins over any match in the path.
        if (casinoPath.isNotEmptyOrBlank() && casinoPath.contains("/casino")) {
            if (onFinish != null) {
                onFinish.run()
            }
            routeCasinoOrAccount(context, casinoPath)
        }

        else if ((path.contains("/tracking") && !this.sbCasinoUserHelper.isLoggedIn) || path.contains("/track") || path.contains("/friend_return")) {
            if (onFinish != null) {
                onFinish.run()
            }
            // Tracking and friend-return links go out as custom action type 100.
            openCustomRoute(path, 100, context)
        }

        else if (path.contains("/myaccount")) {
            if (onFinish != null) {
                onFinish.run()
            }
            openMyAccountUrl(context)
        }

        else if (path.contains("/mybet")) {
            if (onFinish != null) {
                onFinish.run()
            }
            // Local copy so the nullable field can be smart-cast.
            val uri = pendingUri
            if (uri != null) {
                addSelectionToBetslip(uri, context)
            }
        }

        else if (path.contains("/live")) {
            if (onFinish != null) {
                onFinish.run()
            }
            // Paths that contain "/live" but do not end with it get no navigation beyond onFinish.
            if (isLivePath(path)) {
                // Shows the sports stack at its root and keeps the bottom bar's tab in step.
                sportsbookFlow.switchToStack(sportsbookFlow.getSportsIndex())
                sportsbookFlow.popToRootDefault()
                if ((bottomNavBar != null)) {
                    bottomNavBar.selectTab(sportsbookFlow.getSportsIndex())
                }
                return
            }
        }

        else if (path.contains("/virtuals")) {
            if (onFinish != null) {
                onFinish.run()
            }
            // Virtuals open the games section on the settings stack, with the matching tab
            // selected.
            sportsbookFlow.switchToStack(sportsbookFlow.getSettingsIndex())
            sportsbookFlow.openGamesSection("")
            bottomNavBar?.selectTab(sportsbookFlow.getSettingsIndex())
        }

        else {
            // Any path not matched above is passed on unchanged, and onFinish is not run.
            deepLinkRedirection.handleDeepLink(path)
        }

    }
}
