/*
 * Hosts a web page in a WebView and lets the page's JavaScript fill the betslip through
 * SportCallerJsBridge. onCreateView can first hand the URL to the cookie helper, then sets up the
 * WebView with the bridge and a progress view, and loads the URL from the arguments. A payload
 * from the page is parsed into selections and a stake, and the betslip is reset. If the first two
 * selections share an event, they are added one after another and the stake is applied; otherwise
 * all ids go to BetslipManager2 in one call and the stake goes on the bet with the highest odds.
 * The betslipPending flag keeps payloads from overlapping.
 */
package gr.valdelor.sportsbook.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.ProgressBar
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.jaltalin.common.interfaces.WebViewCallbacks
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.CookieWebSetup
import common.helpers.SuccessCallback
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.helpers.BetslipManager
import gr.valdelor.sportsbook.helpers.BetslipManager2
import gr.valdelor.sportsbook.models.betslip.BetslipBetDto
import gr.valdelor.sportsbook.models.options.BetUpdateOptions
import gr.valdelor.sportsbook.viewModels.BetslipViewModel

class SportCallerFragment : SportsbookBaseFragment(), WebViewCallbacks {

    /**
     * Every WebView override and setupWebView pass their work on to this one helper.
     */
    private val webViewHelper = CookieWebSetup

    /**
     * True while a page payload is being processed; it is read and written only through
     * isBetslipPending and setBetslipPending.
     */
    private var betslipPending = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_sportcaller, container, false)
        // The URL goes to the cookie helper only when newInstance set the send-cookies flag; a
        // missing URL becomes an empty string, both here and in loadUrl.
        if (arguments?.getBoolean(sendCookiesKey) == true) {
            onUrlChanged(arguments?.getString(urlKey) ?: "")
        }

        val webView: WebView = view.findViewById(R.id.sportCallerWebview)
        setupWebView(webView, SportCallerJsBridge(), view.findViewById<ProgressBar>(ViewIds.PROGRESS_BAR))
        AppUtils.logEvent("Webview", "About to load url: ${arguments?.getString(urlKey)}")
        webView.loadUrl((arguments?.getString(urlKey) ?: ""))
        return view
    }

    override fun onUrlChanged(url: String) = webViewHelper.onUrlChanged(url)

    fun setupWebView(webView: WebView, javascriptInterface: Any?, gifImageView: View?) =
        webViewHelper.configure(webView, javascriptInterface, gifImageView)

    override fun setWebView(webView: WebView) = webViewHelper.setWebView(webView)

    inner class SportCallerJsBridge {
        @JavascriptInterface
        fun navigate_sportsbook_home() {
            // JavaScript interface methods are called off the main thread, so the back navigation
            // is posted to the main looper, here with a 100 ms delay.
            Handler(Looper.getMainLooper()).postDelayed({ goBack(this@SportCallerFragment) }, 100)
        }

        @JavascriptInterface
        fun sc_add_to_betslip(payloadJson: String?) {
            // Stops a second payload from starting while one is in progress. The flag is set
            // before any work and cleared in applyStake's callback, after the single-call check
            // is started, or when parsing fails.
            if (isBetslipPending(this@SportCallerFragment)) return

            // A null or empty payload is ignored and leaves the flag unchanged.
            if (!payloadJson.isNullOrEmpty()) {
                setBetslipPending(this@SportCallerFragment, true)
                // The reset is queued on the main thread, while parsing continues here on the
                // bridge thread.
                Handler(Looper.getMainLooper()).post(Runnable { clearBetslip() })
                try {
                    val payload = Gson().fromJson(payloadJson, SportCallerSelectionsDto::class.java)
                    val selections = payload.selections

                    // For example, [(e1,s1),(e1,s2)] share event e1, so they are added one at a
                    // time and e1's event screen is opened. [(e1,s1),(e2,s2)], a single selection
                    // or an empty list take the else branch. Only the first two entries are
                    // compared.
                    if (selections.size > 1 && selections[0].eventId == selections[1].eventId) {
                        addSelections(this@SportCallerFragment, payload)
                        Handler(Looper.getMainLooper()).post(Runnable { goBackAndOpenSelection(this@SportCallerFragment, selections) })
                    } else {
                        validateSelections(this@SportCallerFragment, payload)
                        setBetslipPending(this@SportCallerFragment, false)
                    }

                } catch (e: Exception) {
                    // Ignore, but allow later payloads
                    setBetslipPending(this@SportCallerFragment, false)
                }
            }
        }

        // Clears the shared BetslipManager before the new selections are added.
        private fun clearBetslip() = BetslipManager.getInstance().reset()

        private fun goBack(fragment: SportCallerFragment) {
            fragment.activity?.onBackPressed()
        }

        // This leaves the page, opens the first selection's event through the sportsbook flow, and
        // goes back again when that flow reports any result, whatever its success value.
        private fun goBackAndOpenSelection(fragment: SportCallerFragment, selections: List<SportCallerSelectionDto>) {
            fragment.activity?.onBackPressed()
            fragment.component.getSportsBookFlow().openEventFragment(selections[0].eventId, null, false, "", object : SportsbookBaseFragment.ResultCallback {
                override fun onResult(result: String?, success: Boolean) {
                    fragment.activity?.onBackPressed()
                }
            }, null)
        }
    }

    /**
     * This is the JSON the page sends: a selections array and a numeric stake, which Gson fills by
     * these names.
     */
    data class SportCallerSelectionsDto(
        @field:SerializedName("selections") val selections: List<SportCallerSelectionDto>,
        @field:SerializedName("stake") val stake: Float
    )

    data class SportCallerSelectionDto(
        @field:SerializedName("eventId") val eventId: String,
        @field:SerializedName("selectionId") val selectionId: String
    )

    /**
     * These helpers take the fragment as a parameter; the inner bridge passes
     * this@SportCallerFragment to them.
     */
    private fun validateSelections(fragment: SportCallerFragment, payload: SportCallerSelectionsDto) = fragment.checkSelectionAvailability(payload)

    private fun addSelections(fragment: SportCallerFragment, payload: SportCallerSelectionsDto) = fragment.addSelectionsSequentially(payload)

    private fun setBetslipPending(fragment: SportCallerFragment, betslipPending: Boolean) {
        fragment.betslipPending = betslipPending
    }

    private fun isBetslipPending(fragment: SportCallerFragment): Boolean = fragment.betslipPending

    /**
     * Adds the selection at index to BetslipManager and hands over the runnable, which
     * addSelectionsSequentially uses to start the next add.
     */
    private fun addSelectionToBetslip(selections: List<SportCallerSelectionDto>, index: Int, runnable: Runnable?) =
        BetslipManager.getInstance()
            .addSelectionById(selections[index].selectionId, selections[index].eventId, runnable)

    /**
     * All selection ids go to BetslipManager2 in one call; the view model from its callback is
     * handled on the main thread.
     */
    private fun checkSelectionAvailability(payload: SportCallerSelectionsDto) =
        BetslipManager2.getInstance().addSelectionsWithCallback(
            ArrayList(payload.selections.map { it.selectionId }),
            object : SuccessCallback<BetslipViewModel>() {
                override fun accept(viewModel: BetslipViewModel?) {
                    Handler(Looper.getMainLooper()).post { updateHighestOddsBetStake(viewModel, payload) }
                }
            }
        )

    // Puts the payload's stake on the bet with the highest odds.
    private fun updateHighestOddsBetStake(viewModel: BetslipViewModel?, payload: SportCallerSelectionsDto) {
        // A null view model leaves the stakes unchanged.
        viewModel ?: return
        var highestOddsBet: BetslipBetDto? = null

        for (bet in viewModel.getModel().bets) {
            // Strict less-than keeps the first bet on ties: with odds 1.5, 2.0, 2.0, the first 2.0
            // bet is chosen.
            if (highestOddsBet == null || highestOddsBet.betOdds < bet.betOdds) {
                highestOddsBet = bet
            }
        }

        highestOddsBet?.let {
            // Only the stake changes; tag, type and leg sort come from the chosen bet. The Float
            // stake is passed as a string, so 5.0f becomes "5.0".
            val betUpdateOptions = BetUpdateOptions(
                it.betPartsTag,
                it.betType,
                payload.stake.toString(),
                it.legSort
            )
            BetslipManager2.getInstance().updateBetAsync(betUpdateOptions, null)
        }
    }

    // Adds each selection once the previous one is done, then applies the stake.
    private fun addSelectionsSequentially(payload: SportCallerSelectionsDto) {
        // i is captured by the runnable and holds the index of the last add started. ret refers to
        // itself, so it must be declared before it is assigned.
        var i = 0

        lateinit var ret: Runnable
        ret = Runnable {
            // Trace with three selections: add 0 runs, the runnable sets i=1 and adds 1, then i=2
            // adds 2, then i=3 equals the size, so applyStake is posted.
            i++
            if (i < payload.selections.size) {
                addSelectionToBetslip(payload.selections, i, ret)
            } else {
                Handler(Looper.getMainLooper()).post(Runnable { applyStake(payload, this@SportCallerFragment) })
            }
        }
        addSelectionToBetslip(payload.selections, i, ret)
    }

    private fun applyStake(payload: SportCallerSelectionsDto, fragment: SportCallerFragment) {
        // The stake goes to BetslipManager as a Double, and the pending flag is cleared only in
        // this callback, whatever the result.
        BetslipManager.getInstance()
            .updateStake(payload.stake.toDouble(), object : SuccessCallback<Boolean>() {
                override fun accept(result: Boolean?) {
                    setBetslipPending(fragment, false)
                }
            })
    }

    companion object {
        /**
         * These are the argument keys; weeklyKey and dailyKey are not read in this class and are
         * only exposed through their getters.
         */
        private const val urlKey = "url"
        private const val sendCookiesKey = "sendCookies"
        private const val weeklyKey = "weekly"
        private const val dailyKey = "daily"

        fun getDailyKey(): String = Companion.dailyKey

        fun getSendCookiesKey(): String = Companion.sendCookiesKey

        fun getUrlKey(): String = Companion.urlKey

        fun getWeeklyKey(): String = Companion.weeklyKey

        /**
         * The Bundle holds the URL that onCreateView loads and the flag that decides whether that
         * URL first goes to the cookie helper.
         */
        fun newInstance(url: String, sendCookies: Boolean): SportCallerFragment {
            val fragment = SportCallerFragment()
            val args = Bundle()
            args.putString(getUrlKey(), url)
            args.putBoolean(getSendCookiesKey(), sendCookies)
            fragment.arguments = args
            return fragment
        }
    }
}
