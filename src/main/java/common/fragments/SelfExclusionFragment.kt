/*
 * Shows a web page in a WebView, with a self-exclusion panel above it, and passes actions from the
 * page to a host listener. Injection in onAttach comes first. Then onCreate builds the page URL.
 * onCreateView binds the views, links the panel to its view model, hands the WebView and a
 * JavaScript bridge to the CookieWebSetup helper, and loads the URL. The bridge parses calls from
 * the page and passes them to the listener on the UI thread. The panel's confirm opens the account
 * contact page, and cancel submits a period of 1 through the view model.
 */
package common.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import casino.activities.MainActivity
import com.jaltalin.common.interfaces.WebViewCallbacks
import com.kaizengaming.betano.R
import common.constants.ApiUrls
import common.dependencyinjection.ViewFactory
import common.helpers.AppManager
import common.helpers.AppUtils
import common.helpers.CookieWebSetup
import common.interfaces.SubcomponentProvider
import common.models.CommonSbCasinoConfiguration
import common.models.WebViewDeepLinkActionDto
import common.views.selfexclusion.interfaces.SelfExclusionView
import common.views.selfexclusion.viewmodels.SelfExclusionViewModel
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment
import javax.inject.Inject

class SelfExclusionFragment : SportsbookBaseFragment(), SelfExclusionView.ActionListener, WebViewCallbacks {

    companion object Factory {
        fun create(): SelfExclusionFragment {
            return SelfExclusionFragment()
        }
    }

    @Inject
    lateinit var viewFactory: ViewFactory

    private lateinit var url: String

    private lateinit var webView: WebView
    private lateinit var loader: View
    private lateinit var closeButton: View
    private lateinit var panicButton: FrameLayout

    private lateinit var viewInterface: SelfExclusionView

    var listener: DeepLinkListener? = null

    @Inject
    lateinit var selfExclusionViewModel: SelfExclusionViewModel

    /**
     * CookieWebSetup is used as an object, so these calls go to one shared instance rather than
     * one per fragment.
     */
    private val webHelper = CookieWebSetup

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_thunderbite, container, false)
        bindViews(view)
        // The helper is told the URL before the WebView is configured and loaded; url is already
        // set because onCreate runs before onCreateView.
        onUrlChanged(url)
        attachWebView(webView, JsBridge(), loader)

        AppUtils.logEvent("Webview", "About to load url: ${if (AppUtils.isNonEmptyString(url)) url else "-"}")
        webView.loadUrl(url)

        return view
    }

    private fun bindViews(view: View) {
        webView = view.findViewById(R.id.webview)
        loader = view.findViewById(R.id.loader)
        view.findViewById<TextView>(R.id.tv_toolbar_title)
        closeButton = view.findViewById(R.id.btn_toolbar_close)
        panicButton = view.findViewById(R.id.panic_button_container)

        // The panel is created for the panic button container and added into it, and the fragment
        // registers as its listener before the view model is attached.
        viewInterface = viewFactory.createSelfExclusionView(panicButton)
        panicButton.addView(viewInterface.getRootView())

        viewInterface.addListener(this)
        selfExclusionViewModel.attachView(viewInterface)

        val serverConfig = AppManager.getInstance().serverConfig as CommonSbCasinoConfiguration
        // The panel's state follows the server configuration's panic button flag; the cast throws
        // if the configuration is another type.
        selfExclusionViewModel.updateViewState(serverConfig.panicButtonEnabled())

        closeButton.setOnClickListener { v -> onCloseClicked(v) }
    }

    private fun onCloseClicked(v: View) {
        // With no host listener, the toolbar close falls back to the activity's back press.
        if (listener == null) {
            activity?.onBackPressed()
        } else {
            listener!!.close()
        }
    }

    /**
     * Needs the host activity to be MainActivity, otherwise the cast throws.
     */
    override fun onConfirm() {
        (requireActivity() as MainActivity).openAccountPage("contact")
    }

    override fun onCancel() {
        selfExclusionViewModel.submitPeriod(1)
    }

    override fun onAttach(context: Context) {
        // Injection must happen here, before onCreateView uses viewFactory and the view model; a
        // host that is not a SubcomponentProvider leaves them uninitialised.
        super.onAttach(context)

        (activity as? SubcomponentProvider)?.subcomponent?.injectCommonFragment6(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With product "casino" the URL is the base URL plus "casino/api/games/wheel/"; any other
        // product gives the base URL plus "api/games/wheel/".
        this.url = String.format("%s%s%s",
                ApiUrls.getBaseUrl(),
                if (AppUtils.getProductName() == "casino") "casino/" else "",
                "api/games/wheel/")
    }

    /**
     * The listener is added in bindViews and again in onStart, so it is restored after a stop.
     */
    override fun onStart() {
        super.onStart()
        viewInterface.addListener(this)
    }

    override fun onStop() {
        super.onStop()
        viewInterface.removeListener(this)
    }

    override fun onUrlChanged(url: String) {
        webHelper.onUrlChanged(url)
    }

    fun attachWebView(webView: WebView, jsBridge: Any?, loader: View?) {
        webHelper.configure(webView, jsBridge, loader)
    }

    override fun setWebView(webView: WebView) {
        webHelper.setWebView(webView)
    }

    /**
     * Set by the host; while it is null, page actions are dropped.
     */
    interface DeepLinkListener {
        fun onDeepLinkAction(deepLinkActionDto: WebViewDeepLinkActionDto)

        fun close()
    }

    /**
     * Its methods are called from the page's JavaScript off the UI thread, so each action is
     * posted to the activity's UI thread.
     */
    inner class JsBridge {

        @JavascriptInterface
        fun handleCta(raw: String?) {
            // Input that does not deserialize is ignored, as are action types outside 1 to 5 and
            // calls made while no activity is attached.
            val deepLinkActionDto = WebViewDeepLinkActionDto.deserialize(raw) ?: return
            // Action types 1 to 4 are forwarded to the listener, 5 closes the page
            when (deepLinkActionDto.actionType) {
                1, 2, 3, 4 ->
                    activity?.runOnUiThread { dispatchDeepLink(deepLinkActionDto) }
                5 ->
                    activity?.runOnUiThread { dispatchClose() }
            }
        }

        private fun dispatchDeepLink(dto: WebViewDeepLinkActionDto) {
            listener?.onDeepLinkAction(dto)
        }

        private fun dispatchClose() {
            listener?.close()
        }
    }
}
