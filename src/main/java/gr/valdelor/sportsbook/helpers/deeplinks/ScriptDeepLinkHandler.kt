/*
 * Resolves a pending deep link into an in-app destination by running a script. handle reads and
 * clears the pending link, picks the script source, and passes a JSON object holding the url to
 * resolveDeepLink. resolveDeepLink evaluates the script, calls its resolveAction function and
 * parses the returned JSON into a NavigationModel. routeByNavModel then picks a navigation action
 * from that model's type. Any failure along this path, and any type without its own branch, ends
 * in DeepLinkRedirection.handleDeepLink with the same url. The deepLinkUrl and jsSource fields
 * carry state between these steps, so handle must set them before resolveDeepLink runs.
 */
package gr.valdelor.sportsbook.helpers.deeplinks

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import casino.interfaces.CasinoApiClient
import casino.models.CasinoInBrowserDto
import com.android.volley.VolleyError
import com.google.gson.Gson
import common.helpers.AppManager
import common.helpers.AppUtils
import common.helpers.PreferenceUtils
import common.helpers.serializers.GsonSerializer
import common.models.CommonSbCasinoConfiguration
import common.views.bottom_nav_bar.BottomNavBarControl
import gr.valdelor.sportsbook.activities.BaseActivity
import gr.valdelor.sportsbook.activities.MainActivity
import gr.valdelor.sportsbook.helpers.NotificationActionHandler
import gr.valdelor.sportsbook.models.actions.AddToBetslipAction
import gr.valdelor.sportsbook.navigationcomponent.SportsbookNavigation
import org.json.JSONObject

/**
 * getDeepLinkData supplies a triple of which only the third element, the url, is used, and
 * clearDeepLinkData consumes that pending link once it has been read.
 */
class ScriptDeepLinkHandler(
    private val jsEngine: ScriptEngine,
    private val context: Context,
    private val sportsbookFlowInterface: SportsbookNavigation,
    private val getDeepLinkData: () -> Triple<Uri?, String?, String>?,
    private val clearDeepLinkData: () -> Unit,
    private val bottomNavBar: BottomNavBarControl?,
    private val casinoNetworkServiceController: CasinoApiClient,
    private val deepLinkRedirection: DeepLinkRedirection,
    private val jsUpdateManager: ScriptProvider
) : DeepLinkHandler {

    /**
     * Name of the bundled asset that supplies the script when jsUpdateManager reports no cached
     * script.
     */
    private val fileName = "deepLinkingJavascript"

    /**
     * Set by loadDeepLinkData and used as the url for every fallback redirection; while it is
     * empty, handle does nothing.
     */
    private var deepLinkUrl: String = ""
    /**
     * Assigned in handle, either from the asset or from the stored preference, and evaluated by
     * resolveDeepLink.
     */
    private var jsSource: String = ""

    /**
     * When getDeepLinkData returns null, deepLinkUrl keeps the value from an earlier call; the
     * pending data is cleared in either case.
     */
    private fun loadDeepLinkData() {
        getDeepLinkData()?.let { (_, _, url) ->
            deepLinkUrl = url
        }
        clearDeepLinkData()
    }

    /**
     * Only records the selection ids from "sids" as a saved action for NotificationActionHandler
     * and does not navigate. A JSONException here is logged, so no fallback redirection happens
     * for this case.
     */
    private fun addToBetslip(navModel: NavigationModel) {
        try {
            val selectionId = navModel.data.getString("sids")
            val action = AddToBetslipAction(19, selectionId, null)
            val actionJson = GsonSerializer.getInstance().toJson(action)
            NotificationActionHandler.saveLastAction(
                context,
                actionJson
            )
        } catch (e: Exception) {
            AppUtils.logException(e)
        }
    }

    /**
     * The caller's runnable runs before the navigation action in each branch that uses this
     * helper; a null runnable is skipped.
     */
    private fun runAndInvoke(runnable: Runnable?, action: () -> Unit) {
        runnable?.run()
        action.invoke()
    }

    /**
     * Exceptions thrown synchronously inside a branch are caught at the end and trigger the
     * fallback redirection. An example is getString on a missing key. In that case the runnable
     * may already have run.
     */
    private fun routeByNavModel(navModel: NavigationModel, runnable: Runnable?) {
        try {
            when (navModel.type) {
                NavigationType.CALENDAR -> runAndInvoke(runnable) {
                    sportsbookFlowInterface.openLiveSchedule()
                }
                NavigationType.CASINO -> runAndInvoke(runnable) {
                    val casinoConfig = AppManager.getInstance().serverConfig as CommonSbCasinoConfiguration
                    // In-browser casino first fetches a url and opens it externally. A null dto or
                    // null url opens nothing, and a fetch error is dropped without any fallback.
                    if (casinoConfig.isCasinoInBrowser) {
                        casinoNetworkServiceController.fetchInBrowser({ casinoInBrowserDto: CasinoInBrowserDto? ->
                            val url: String? = casinoInBrowserDto?.getUrl()
                            if (url != null) {
                                sportsbookFlowInterface.openExternalUrl(
                                    context,
                                    url
                                )
                            }
                        }, { _: VolleyError? -> /* error is ignored */ })
                    } else {
                        sportsbookFlowInterface.openMainActivity(
                            Bundle(),
                            null
                        )
                    }
                }
                // The stack is switched before the games section opens, and the bottom bar tab is
                // selected to the same index afterwards.
                NavigationType.VIRTUALS -> runAndInvoke(runnable) {
                    sportsbookFlowInterface.switchToStack(sportsbookFlowInterface.getSettingsIndex())
                    sportsbookFlowInterface.openGamesSection("")
                    bottomNavBar?.selectTab(sportsbookFlowInterface.getSettingsIndex())
                }
                NavigationType.LIVEEVENT -> runAndInvoke(runnable) {
                    val eventId = navModel.data.getString("id")
                    // An id equal to "live" opens nothing for this type.
                    if (!eventId.isNullOrEmpty() && eventId != "live") {
                        sportsbookFlowInterface.openEventFragment(
                            eventId,
                            "",
                            true,
                            "",
                            null,
                            null
                        )
                    }
                }
                NavigationType.EVENT -> runAndInvoke(runnable) {
                    val eventId = navModel.data.getString("id")
                    if (!eventId.isNullOrEmpty()) {
                        sportsbookFlowInterface.openEventFragment(
                            eventId,
                            "",
                            false,
                            "",
                            null,
                            null
                        )
                    }
                }
                NavigationType.LIVEOVERVIEW -> runAndInvoke(runnable) {
                    sportsbookFlowInterface.switchToStack(sportsbookFlowInterface.getSportsIndex())
                    sportsbookFlowInterface.popToRootDefault()
                    bottomNavBar?.selectTab(sportsbookFlowInterface.getSportsIndex())
                }
                NavigationType.FANTASY -> runAndInvoke(runnable) {
                    // The fantasy screen opens after 500 ms on the main looper, and only when the
                    // context is a BaseActivity; otherwise nothing happens.
                    Handler(Looper.getMainLooper()).postDelayed({
                        (context as? BaseActivity)?.openFantasy()
                    }, 500)
                }
                NavigationType.REGISTER -> runAndInvoke(runnable) {
                    // The register route is myAccountUrl followed by "register".
                    val route = String.format(
                        "%s%s",
                        AppManager.getInstance().myAccountUrl,
                        "register"
                    )
                    sportsbookFlowInterface.openMission(route)
                }
                NavigationType.UNIFIEDOFFERS -> runAndInvoke(runnable) {
                    sportsbookFlowInterface.openSportsPage("")
                }
                NavigationType.GREEKCOUPON, NavigationType.FULLCOUPON, NavigationType.FRONTRUNNERSCOUPON -> runAndInvoke(runnable) {
                    sportsbookFlowInterface.switchToStack(sportsbookFlowInterface.getSettingsIndex())
                    sportsbookFlowInterface.openInfoPage()
                }
                NavigationType.WINNERS -> runAndInvoke(runnable) {
                    sportsbookFlowInterface.openInbox()
                }
                NavigationType.SPECIALS -> runAndInvoke(runnable) {
                    sportsbookFlowInterface.openHelp()
                }
                NavigationType.MYBET -> runAndInvoke(runnable) {
                    addToBetslip(navModel)
                }
                NavigationType.MASTER -> runAndInvoke(runnable) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        (context as? MainActivity)?.apply {
                            // masterId stays "" when "id" is missing, so openSportCaller is still
                            // called.
                            var masterId = ""

                            try {
                                masterId = navModel.data.getString("id")
                            } catch (ignored: Exception) {
                            }
                            openSportCaller(masterId)
                        }
                    }, 500)
                }
                NavigationType.MYACCOUNT -> runAndInvoke(runnable) {
                    val route = navModel.data.getString("u")
                    sportsbookFlowInterface.openRoute(route, true)
                }
                NavigationType.MISSIONS -> runAndInvoke(runnable) {
                    sportsbookFlowInterface.dismiss()
                }
                NavigationType.MISSION -> runAndInvoke(runnable) {
                    // missionId stays 0 when "id" is missing or not numeric. For example, "12"
                    // opens mission "12" and "abc" opens mission "0".
                    var missionId = 0
                    try {
                        missionId = navModel.data.getString("id").toInt()
                    } catch (ignored: Exception) {
                    }
                    sportsbookFlowInterface.openMission(missionId.toString())
                }
                NavigationType.ARTICLE -> runAndInvoke(runnable) {
                    val route = navModel.data.getString("u")
                    sportsbookFlowInterface.openScreen(route, true)
                }
                NavigationType.FORGOTPASS -> runAndInvoke(runnable) {
                    val route = navModel.data.getString("u")
                    // isNullOrEmpty only covers an empty "u" value, because a missing key makes
                    // getString throw, which leads to the catch-all fallback.
                    if (route.isNullOrEmpty()) {
                        val routeFpass = String.format(
                            "%s%s",
                            AppManager.getInstance().myAccountUrl,
                            "forgotpassword"
                        )
                        sportsbookFlowInterface.openRoute(routeFpass, true)
                    } else {
                        sportsbookFlowInterface.openRoute(route, true)
                    }
                }
                else -> deepLinkRedirection.handleDeepLink(deepLinkUrl)
            }
        } catch (exception: Exception) {
            // Fallback for any exception from the branches, without running the runnable again.
            deepLinkRedirection.handleDeepLink(deepLinkUrl)
        }
    }

    // Runs the deep-linking script to turn the url into a navigation model.
    private fun resolveDeepLink(urlObject: JSONObject, runnable: Runnable?) {
        try {
            // Evaluating the source defines resolveAction. The url object is then embedded as a
            // JSON literal, for example resolveAction({"url":"..."}).
            jsEngine.evaluate(jsSource)
            // A non-string result fails this cast and is handled by the catch below.
            val result: String = jsEngine.evaluate("resolveAction($urlObject)") as String
            // The engine is closed after a single resolution, whether it succeeds or fails.
            jsEngine.close()
            val navModel: NavigationModel = Gson().fromJson(JSONObject(result).toString(),
                NavigationModel::class.java)
            // Parsing replaces data with the org.json object under the result's "data" key, which
            // the branches read with getString. A result without "data" throws and goes to the
            // fallback.
            navModel.data = JSONObject(result).getJSONObject("data")
            routeByNavModel(navModel, runnable)
        } catch (ex: Exception) {
            // On failure the runnable still runs before the fallback redirection, the same order
            // runAndInvoke uses.
            jsEngine.close()
            AppUtils.logException(ex)
            runnable?.run()
            deepLinkRedirection.handleDeepLink(deepLinkUrl)
        }
    }

    /**
     * The runnable is passed through unchanged and runs once before the chosen navigation or the
     * fallback.
     */
    override fun handle(runnable: Runnable?) {
        loadDeepLinkData()
        if (deepLinkUrl.isNotEmpty()) {
            val urlObject = JSONObject()
            urlObject.put("url", deepLinkUrl)

            // Without a cached script the bundled asset is read; otherwise the script stored under
            // the "JSfile" preference is used.
            if (!jsUpdateManager.hasCachedScript()) {
                jsSource = AppUtils.readAsset(
                    context,
                    fileName
                )
                resolveDeepLink(urlObject, runnable)
            } else {
                jsSource = PreferenceUtils.getString(context, "JSfile", null)
                resolveDeepLink(urlObject, runnable)
            }
        }
    }
}
