/*
 * Shows an arbitrary URL in a web view. newInstance stores the URL and a cookie flag in arguments;
 * onAttach restores the URL, and onCreateView inflates the binding and calls initViews, which
 * configures the shared CookieWebSetup helper, installs a history-tracking client and loads the
 * page. When the page history grows past one entry, the client writes the new URL into the
 * activity delegate's intent and hands the deep-link handler a back-navigation callback.
 */
package common.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import common.helpers.AppUtils
import common.helpers.CookieWebSetup
import common.widgets.BaseWebViewClient
import com.jaltalin.common.interfaces.WebViewCallbacks
import gr.valdelor.sportsbook.BetApplication
import gr.valdelor.sportsbook.databinding.FragmentUnknownLinksBinding
import gr.valdelor.sportsbook.fragments.SportsbookBaseFragment
import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkHandler
import gr.valdelor.sportsbook.helpers.deeplinks.DeepLinkRedirection
import gr.valdelor.sportsbook.interfaces.DeeplinkProvider

class UnknownLinkFragment : SportsbookBaseFragment(), WebViewCallbacks {

    lateinit var binding: FragmentUnknownLinksBinding
    /**
     * Set in onAttach from the arguments and read by initViews, so it must hold a value before
     * onCreateView runs.
     */
    lateinit var url: String
    /**
     * CookieWebSetup is referenced as a single object, so its web view and URL state are shared by
     * every instance of this fragment.
     */
    private val helper = CookieWebSetup
    private var historyDeeplink: DeepLinkHandler? = null
    private var deeplinkRouter: DeepLinkRedirection? = null

    companion object {
        private val urlKey = "url"
        private val sendCookiesKey = "sendCookies"

        fun newInstance(unknownUrl: String, sendCookies: Boolean): UnknownLinkFragment {
            val f = UnknownLinkFragment()
            val args = Bundle()
            args.putString(urlKey, unknownUrl)
            args.putBoolean(sendCookiesKey, sendCookies)
            f.arguments = args
            return f
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            arguments?.let {
                val args = requireArguments()
                args.getString(urlKey)?.let { url = it }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentUnknownLinksBinding.inflate(inflater, container, false)
        initViews()
        return binding.root
    }

    private fun initViews() {
        // With the cookie flag set, the URL is handed to the helper before the web view is
        // configured and loads it.
        if (arguments?.getBoolean(sendCookiesKey) == true) {
            onUrlChanged(url)
        }
        binding?.run {
            // Tears the web view down step by step: blanks its content and history, pauses it and
            // its timers, then destroys it, and returns false.
            exitAction = {
                // free memory
                binding.unknownLinkWebview.run {
                    clearHistory()
                    clearCache(true)
                    loadUrl("about:blank")
                    onPause()
                    removeAllViews()
                    destroyDrawingCache()
                    pauseTimers()
                    destroy()
                }
                false
            }
            // The helper gets the web view, bridge and loader before the client is replaced and
            // the first load starts.
            attachWebBridge(unknownLinkWebview, JavaScriptBridge(), loader)
            unknownLinkWebview.webViewClient = object : BaseWebViewClient() {

                // Runs on each history change. Example: the first load gives a back-forward list
                // of size 1, so only handle(null) runs; after following a link the size is 2, the
                // intent gets the new URL and a back-navigation callback goes to the handler.
                override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                    val app = AppUtils.getApp() as BetApplication
                    val activityDelegate = app.getActivityDelegate()
                    val navigation = component.getSportsBookFlow()

                    historyDeeplink = component.getDeeplinkHandler()
                    if (historyDeeplink == null) {
                        (activity as? DeeplinkProvider)?.run {
                            historyDeeplink = getDeeplinkHandler()
                        }
                    }

                    historyDeeplink?.handle(null)

                    if (deeplinkRouter == null) {
                        deeplinkRouter = component.createDeeplinkRouter()
                    }

                    if ((view?.copyBackForwardList()?.size)!! > 1) {
                        // set new state
                        val intent = Intent()
                        intent.data = Uri.parse(url)
                        activityDelegate
                                .setIntent(intent)

                        historyDeeplink?.handle {
                            navigation.navigateBack()
                        }
                    }

                    super.doUpdateVisitedHistory(view, url, isReload)
                }

                // Hides the loader whenever a page finishes, including later in-page navigations.
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    binding.loader.visibility = View.GONE

                    // remove the link from the group buttons
                    binding.unknownLinkWebview.loadUrl("javascript:\$('.js-groupbutton').attr('href','')")
                }
            }
            unknownLinkWebview.loadUrl(url)
        }
    }

    class EmptyWebViewClient : common.widgets.BaseWebViewClient() {

    }

    /**
     * Swaps in an empty client so the history and page callbacks above, which touch the binding
     * and the component, stop firing after detach.
     */
    override fun onDetach() {
        binding.unknownLinkWebview.webViewClient = EmptyWebViewClient()
        super.onDetach()
    }

    inner class JavaScriptBridge {
        @JavascriptInterface
        fun methodToHandleActions() {
        }
    }

    /**
     * Compares against the URL taken from the arguments, not the page currently shown.
     */
    fun loadUrlIfChanged(url: String) {
        if (this.url != url) {
            binding.unknownLinkWebview.loadUrl(url)
        }
    }

    override fun onUrlChanged(url: String) {
        helper.onUrlChanged(url)
    }

    fun attachWebBridge(webView: WebView, bridge: Any?, loader: View?) {
        helper.configure(webView, bridge, loader)
    }

    override fun setWebView(webView: WebView) {
        helper.setWebView(webView)
    }
}
