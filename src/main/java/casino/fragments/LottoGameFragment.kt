/*
 * Shows a lotto web page in a WebView and keeps the user's balances fresh while it is visible.
 * onAttach injects the session, configuration, view factory and self-exclusion view model, which
 * onCreate and onCreateView then rely on. onCreate reads the URL argument and builds the balance
 * timer; onCreateView binds the views and hands the WebView to CookieWebSetup before loading the
 * URL. onStart and onStop resume and pause the page and start or cancel polling, while the
 * JavaScript bridge forwards login prompts to the optional listener.
 */
package casino.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import casino.activities.MainActivity
import com.jaltalin.common.interfaces.WebViewCallbacks
import com.kaizengaming.betano.R
import common.dependencyinjection.ViewFactory
import common.helpers.AppUtils
import common.helpers.CookieWebSetup
import common.helpers.AppPrefs
import common.helpers.SessionManager
import common.helpers.SiteConfigManager
import common.helpers.TickTimer
import common.interfaces.SubcomponentProvider
import common.models.CommonSbCasinoConfiguration
import common.views.selfexclusion.interfaces.SelfExclusionView
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel

class LottoGameFragment : BaseCasinoFragment(), SelfExclusionView.ActionListener, TickTimer.TickListener,
    WebViewCallbacks {
    companion object FACTORY {
        /**
         * The URL goes into the arguments bundle so it survives fragment re-creation; onCreate
         * reads it back under the same "url" key.
         */
        fun newInstance(url: String): LottoGameFragment {
            return LottoGameFragment().apply {
                arguments = Bundle().apply {
                    putString("url", url)
                }
            }
        }
    }

    private lateinit var url: String
    private lateinit var webView: WebView
    private lateinit var loader: View
    private lateinit var panicButton: FrameLayout
    private lateinit var viewInterface: SelfExclusionView
    private var listener: LoginListener? = null
    lateinit var selfExclusionViewModel: SelfExclusionViewModel
    lateinit var viewFactory: ViewFactory
    private lateinit var refreshBalanceTimer: TickTimer
    lateinit var sbCasinoUserHelper: SessionManager
    lateinit var localConfiguration: SiteConfigManager
    /**
     * This is the CookieWebSetup object itself, so the WebView setup state lives outside this
     * fragment instance.
     */
    private val webViewController = CookieWebSetup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing bundle or key falls back to an empty string instead of failing.
        url = arguments?.getString("url", "") ?: ""
        // Ticks run on the main looper and call onTick on this fragment; onStart passes a freshly
        // computed interval to setInterval.
        refreshBalanceTimer = TickTimer(
            Handler(Looper.getMainLooper()),
            this,
            getPollingIntervalMillis()
        )
    }

    private fun getServerConfiguration(): CommonSbCasinoConfiguration? {
        return localConfiguration.serverConfig
    }

    // 0 means lotto is disabled and the balance timer is not started.
    private fun getPollingIntervalMillis(): Long {
        val config = getServerConfiguration()
        // With no server configuration or no lotto section, the 60 000 ms default applies.
        val lottoConfig = config?.lottoConfiguration ?: return 60_000L
        return when {
            !lottoConfig.isEnabled -> 0L
            // The server value is in seconds, so a pollingInterval of 15 gives 15 000 ms; an
            // enabled config with zero or a negative value falls back to 60 000 ms.
            lottoConfig.isEnabled && lottoConfig.pollingInterval > 0 ->
                1000L * lottoConfig.pollingInterval
            else -> 60_000L
        }
    }

    private fun shouldRefreshOnStop(): Boolean {
        // True for a logged-in session, which makes onStop do one last balance refresh.
        return sbCasinoUserHelper.isLoggedIn() ||
                (sbCasinoUserHelper.isLoggedIn() &&
                        AppPrefs.isKeepLoggedIn())
    }

    override fun onTick() {
        // Each tick only asks the session to reload balances; nothing is read back here.
        sbCasinoUserHelper.refreshBalances()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_casino_lottery_game, container, false)
        bindViews(view)
        onUrlChanged(url)
        // Gives the setup the JsBridge object for page scripts and the loader view.
        attachWebView(webView, JsBridge(), loader)
        // An empty URL is logged as a dash.
        AppUtils.logEvent("Webview", "About to load url: ${url.takeIf { AppUtils.isNonEmptyString(it) } ?: "-"}")
        webView.loadUrl(url)
        return view
    }

    private fun bindViews(view: View) {
        webView = view.findViewById(R.id.webview)
        loader = view.findViewById<View>(R.id.loader)
        panicButton = view.findViewById(R.id.panic_button_container)
        // Puts the self-exclusion view inside the panic-button container, subscribes this fragment
        // to its confirm and cancel actions, and lets the view model show it according to the
        // server's panicButtonEnabled flag.
        viewInterface = viewFactory.createSelfExclusionView(panicButton).also {
            panicButton.addView(it.getRootView())
            it.addListener(this)
            selfExclusionViewModel.attachView(it)
            selfExclusionViewModel.updateViewState(
                (SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration).panicButtonEnabled()
            )
        }
    }

    /**
     * Injection runs here, before onCreate, so the lateinit helpers read in onCreate are set; if
     * the activity is not a SubcomponentProvider they stay unset and the first access throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as? SubcomponentProvider)?.subcomponent?.injectCasinoFragment10(this)
    }

    override fun onDestroy() {
        // Unhooking the timer listener keeps ticks from reaching a destroyed fragment.
        webView.destroy()
        refreshBalanceTimer.detachListener()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        webView.onResume()
        // Removing before adding keeps repeated onStart calls from stacking registrations.
        viewInterface.removeListener(this)
        viewInterface.addListener(this)
        // Polling starts only for a logged-in user and a non-zero interval, read again so
        // configuration changes since onCreate apply.
        if (sbCasinoUserHelper.isLoggedIn() &&
            getPollingIntervalMillis() > 0
        ) {
            refreshBalanceTimer.setInterval(getPollingIntervalMillis())
        }
    }

    override fun onStop() {
        super.onStop()
        webView.onPause()
        viewInterface.removeListener(this)
        if (shouldRefreshOnStop()) {
            sbCasinoUserHelper.refreshBalances()
        }
        // The timer is cancelled only if it is running, e.g. not when onStart skipped it for a
        // logged-out user.
        if (refreshBalanceTimer.isRunning()) {
            refreshBalanceTimer.cancel()
        }
    }

    override fun onUrlChanged(url: String) {
        webViewController.onUrlChanged(url)
    }

    fun attachWebView(webView: WebView, jsObject: Any?, loader: View?) {
        webViewController.configure(webView, jsObject, loader)
    }

    override fun setWebView(webView: WebView) {
        webViewController.setWebView(webView)
    }

    /**
     * Assumes the host activity is MainActivity; any other host makes the cast throw.
     */
    override fun onConfirm() {
        (requireActivity() as MainActivity).openAccountPage("contact")
    }

    override fun onCancel() {
        // Cancelling submits period 1 to the view model.
        selfExclusionViewModel.submitPeriod(1)
    }

    fun getListener(): LoginListener? = listener
    fun setListener(listener: LoginListener?) {
        this.listener = listener
    }

    interface LoginListener {
        fun onLoginRequested()
    }

    inner class JsBridge {
        @JavascriptInterface
        fun loginPrompt() {
            listener?.onLoginRequested()
        }
    }
}
