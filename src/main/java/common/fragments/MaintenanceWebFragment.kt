package common.fragments

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

import com.android.volley.VolleyError
import com.jaltalin.navigation.StackedFragment
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.kaizengaming.betano.R

import common.controllers.AccountController
import common.helpers.ActivityTracker
import common.helpers.AppManager
import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.helpers.chat.ChatDeepLinkOpener
import common.helpers.chat.ChatLinkOpener
import common.helpers.chat.ChatUrlOpener
import common.helpers.chat.WhatsAppChat
import common.interfaces.AlertPresenter
import common.models.BaseResponse
import common.models.sportsbook.SportsTreeDto
import common.widgets.BaseWebViewClient

import java.net.CookieHandler
import java.net.URI

/**
 * Maintenance screen that shows a web page and checks whether the sports backend answers again.
 * When it does, it clears the maintenance flag and opens "sportsbook".
 */
class MaintenanceWebFragment : StackedFragment() {

    private lateinit var url: String
    private lateinit var webView: WebView
    private lateinit var listener: ChatListener
    /**
     * Cleared in onStop so that downtimeMonitor calls from the page start no fetch while the
     * fragment is stopped. Either result of the onStart fetch sets it back to true.
     */
    private var active = true

    private fun launchChatApp(text: String?, packageId: String, alertPresenter: AlertPresenter) {
        // getPackageInfo throwing NameNotFoundException is the only sign used that the package is
        // missing.
        val appInstalled = try {
            requireContext().packageManager.getPackageInfo(
                packageId,
                PackageManager.GET_ACTIVITIES
            )
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        if (appInstalled) {
            alertPresenter.showMessage(text, packageId, context!!)
        } else {
            try {
                requireActivity().startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageId")
                    )
                )
            } catch (anfe: ActivityNotFoundException) {
                requireActivity().startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageId")
                    )
                )
            }
        }
    }

    /**
     * Copies the cookies that the default java.net handler holds for the base URL into the WebView
     * cookie store, so the page shares that session. It requires url to be assigned first, and the
     * default handler must be a java.net.CookieManager.
     */
    private fun syncCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        val cookieHandler = CookieHandler.getDefault() as java.net.CookieManager
        val credentialCookies = cookieHandler.cookieStore
        var uri: URI? = null
        try {
            // If baseUrl does not parse as a URI, no cookies are copied and the page loads without
            // them.
            uri = URI(AppManager.getInstance().baseUrl)
        } catch (e: Exception) {
            // Not a URI, continue
        }

        if (uri != null)
            for (cookie in credentialCookies.get(uri)) {
                // Gives e.g. "sid=abc; domain=.example.com; path=/". The domain attribute, not the
                // page url, sets which hosts receive it.
                val cookieString =
                    cookie.toString() + "; domain=" + cookie.domain + "; path=" + cookie.path
                cookieManager.setCookie(url, cookieString)
            }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView.webChromeClient = WebChromeClient()
        webView.webViewClient = object : BaseWebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                AppUtils.logEvent(
                    "Webview", "Page finished loading with url: ${
                        if (!AppUtils.isNonEmptyString(url)) {
                            "-"
                        } else {
                            url
                        }
                    }"
                )
                // Runs after every finished page and blanks the href of each .js-groupbutton
                // element. It only works if the page defines jQuery as $.
                webView.loadUrl(
                    "javascript:\$('.js-groupbutton').attr('href','')"
                )
            }
        }

        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        // The page reaches JsBridge as window.Android. Only methods marked @JavascriptInterface
        // can be called.
        webView.addJavascriptInterface(JsBridge(), "Android")
        AppUtils.logEvent(
            "Webview",
            "About to load url: ${if (!AppUtils.isNonEmptyString(url)) "-" else url}"
        )
        webView.loadUrl(url)
    }

    private fun dialNumber(number: String) {
        // ACTION_DIAL only pre-fills the dialer and places no call. Empty or malformed numbers
        // show the generic error instead.
        if (number.isNotEmpty() && PhoneNumberUtils.isGlobalPhoneNumber(number))
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
        else
            Toast.makeText(requireContext(), R.string.generic___error, Toast.LENGTH_LONG).show()
    }

    private fun setupSettingsButton(view: View) {
        // Shown only in debuggable builds. A click does nothing if no factory is configured or the
        // factory returns null.
        if (AppUtils.isDebuggable()) {
            val appSettings = view.findViewById<View>(R.id.sorryAppSettings)
            if (appSettings != null) {
                appSettings.visibility = View.VISIBLE
                appSettings.setOnClickListener { inView ->
                    intentFactory?.let { factory ->
                        factory(inView.context)?.let { intent ->
                            startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.sorry_app_maintenance, container, false)
        setupSettingsButton(view)
        // A missing "url" argument becomes "", which the logs print as "-".
        url = arguments?.getString("url").orEmpty()
        webView = view.findViewById(R.id.webView)

        // Cookies must be in place before setupWebView starts the first load.
        syncCookies()
        setupWebView()
        return view
    }

    override fun onResume() {
        super.onResume()
        ActivityTracker.getInstance().setUnderMaintenance(true)
    }

    override fun onStart() {
        super.onStart()

        // Runs once on every start. Success leaves maintenance and opens "sportsbook", while an
        // error keeps the flag set.
        AccountController<ArrayList<SportsTreeDto>>().fetchSports(object : SuccessCallback<BaseResponse<ArrayList<SportsTreeDto>>>() {
            override fun accept(re: BaseResponse<ArrayList<SportsTreeDto>>) {
                active = true
                ActivityTracker.getInstance().setUnderMaintenance(false)
                ActivityTracker
                    .getInstance()
                    .getCurrentActivity()
                    .handleBack("sportsbook")
            }
        }, object : SuccessCallback<VolleyError>() {
            override fun accept(t: VolleyError) {
                active = true
                ActivityTracker.getInstance().setUnderMaintenance(true)
            }
        })
    }

    override fun onStop() {
        super.onStop()
        active = false
    }

    interface ChatListener {
        fun onLiveChat(message: String?)
    }

    /**
     * The page sends keys "a" and "b", e.g. {"a":"inbound","b":"+15550100:Support"}.
     */
    internal class ChatMessage {
        @SerializedName("b")
        var message: String? = null

        @SerializedName("a")
        var eventName: String? = null
    }

    /**
     * The WebView calls these methods on its own background thread, not the main thread.
     */
    internal inner class JsBridge {
        @JavascriptInterface
        fun downtimeMonitor() {
            if (!active)
                return
            AccountController<ArrayList<SportsTreeDto>>().fetchSports(DowntimeSuccessListener(), DowntimeErrorListener())
        }

        @JavascriptInterface
        fun navigateToProduct(product: String) {
            ActivityTracker.getInstance().setUnderMaintenance(false)
            ActivityTracker
                .getInstance()
                .getCurrentActivity()
                .handleBack(product)
        }

        @JavascriptInterface
        fun homenavrequested() {
            ActivityTracker.getInstance().setUnderMaintenance(false)
            ActivityTracker
                .getInstance()
                .getCurrentActivity()
                .handleBack("sportsbook")
        }

        @JavascriptInterface
        fun chatClicked(value: String?) {
            val chatMessage: ChatMessage =
                Gson().fromJson(value, ChatMessage::class.java)
            val eventName = chatMessage.eventName
            // Event names that match no entry are ignored.
            when (eventName) {
                ChatApp.WHATSAPP.chatEventName -> launchChatApp(
                    chatMessage.message,
                    ChatApp.WHATSAPP.uri,
                    WhatsAppChat()
                )
                ChatApp.TELEGRAM.chatEventName -> launchChatApp(
                    chatMessage.message,
                    ChatApp.TELEGRAM.uri,
                    ChatUrlOpener()
                )
                ChatApp.VIBER.chatEventName -> launchChatApp(
                    chatMessage.message,
                    ChatApp.VIBER.uri,
                    ChatDeepLinkOpener()
                )
                ChatApp.MESSENGER.chatEventName -> launchChatApp(
                    chatMessage.message,
                    ChatApp.MESSENGER.uri,
                    ChatLinkOpener()
                )
                ChatApp.LIVE_CHAT.chatEventName -> {
                    if (this@MaintenanceWebFragment::listener.isInitialized)
                        listener.onLiveChat(chatMessage.message)
                }
                ChatApp.INBOUND.chatEventName -> {
                    // Only the text before the first ':' is dialled, e.g. "+15550100:Support"
                    // gives "+15550100". With no ':' the whole text is used.
                    dialNumber(chatMessage.message!!.substringBefore(":"))
                }
            }
        }

        internal inner class DowntimeSuccessListener :
            SuccessCallback<BaseResponse<ArrayList<SportsTreeDto>>>() {
            override fun accept(re: BaseResponse<ArrayList<SportsTreeDto>>) {
                ActivityTracker.getInstance().setUnderMaintenance(false)
                ActivityTracker
                    .getInstance()
                    .getCurrentActivity()
                    .handleBack("sportsbook")
            }
        }

        internal inner class DowntimeErrorListener : SuccessCallback<VolleyError>() {
            override fun accept(t: VolleyError) {
                ActivityTracker.getInstance().setUnderMaintenance(true)
            }
        }

    }

    companion object WebFragmentFactory {
        private var intentFactory: ((context: Context) -> Intent?)? = null

        /**
         * The listener is held only in a field, while url travels in the arguments bundle.
         */
        fun create(url: String, listener: ChatListener): MaintenanceWebFragment {
            val f = MaintenanceWebFragment()
            f.listener = listener
            f.arguments = Bundle().apply {
                putString("url", url)
            }
            return f
        }

        fun configureIntentFactory(factory: (context: Context) -> Intent?) {
            this.intentFactory = factory
        }

        /**
         * uri holds the package id to look up or install. LIVE_CHAT and INBOUND keep the empty
         * default because they open no app.
         */
        enum class ChatApp(val chatEventName: String, val uri: String = "") {
            WHATSAPP("whatsapp", "com.whatsapp"),
            TELEGRAM("telegram", "org.telegram.messenger"),
            VIBER("viber", "com.viber.voip"),
            MESSENGER("messenger", "com.facebook.orca"),
            LIVE_CHAT("livechat"),
            INBOUND("inbound");
        }
    }
}
