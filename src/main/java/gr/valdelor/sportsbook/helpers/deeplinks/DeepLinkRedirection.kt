/*
 * Resolves a deep link URL by requesting it and then either opening it in the sportsbook or
 * passing a redirect target back to the deep link handler. handleDeepLink starts the request. The
 * success callback navigates straight to the URL, and failures go to DeepLinkErrorHandler, which
 * looks at the HTTP status. For a 301, 302 or 303 it makes the location absolute with
 * sportsbookUrl. It then navigates if that location equals the original URL, or otherwise sets it
 * as the data of a new Intent on compositionRoot before calling the handler from
 * getDeepLinkHelper.
 */
package gr.valdelor.sportsbook.helpers.deeplinks

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.android.volley.VolleyError
import common.dependencyinjection.CompositionRoot
import common.helpers.SiteConfigManager
import common.helpers.SuccessCallback
import common.models.CommonSbCasinoConfiguration
import gr.valdelor.sportsbook.controllers.StreamRequest
import gr.valdelor.sportsbook.navigationcomponent.SportsbookNavigation
import java.net.HttpURLConnection

/**
 * getDeepLinkHelper is invoked on each redirect, so the handler is not held as a field.
 */
class DeepLinkRedirection(
    context: Context,
    val compositionRoot: CompositionRoot,
    val getDeepLinkHelper: () -> DeepLinkHandler,
    val sportbookflow: SportsbookNavigation,

) {
    /**
     * Each call makes a new StreamRequest and pairs it with an error handler bound to this URL and
     * this instance.
     */
    fun handleDeepLink(url: String){
        StreamRequest().fetchUrl(url,object : SuccessCallback<String>(){
            override fun accept(errorResponse: String) {
                // the url could be fetched, open it as it is
                sportbookflow.navigateTo(url, true)
            }
        }, DeepLinkErrorHandler(url, this))
    }

    /**
     * Keeps the original URL so it can be compared with the redirect target and opened when there
     * is no redirect.
     */
    class DeepLinkErrorHandler(private val url: String,private val router: DeepLinkRedirection) :
        SuccessCallback<VolleyError>() {
        override fun accept(e: VolleyError?) {
            // This is null when e or its networkResponse is null, and null goes to the else
            // branch, so a failure with no response still opens the URL.
            val statusCode = e?.networkResponse?.statusCode
            if (statusCode == 301 || statusCode == 302 || statusCode == 303) {
                // redirected: follow the location header

                var locationHeader: String = e!!.networkResponse.headers!!["location"] ?: ""

                // The intent only gets data in the branch that hands off to the deep link handler.
                val intent = Intent()
                // A location gets the sportsbookUrl prefix only when it does not start with
                // "https". For example, "/live" becomes
                // sportsbookUrl + "/live".
                val needsPrefix =
                    (!locationHeader.startsWith("https"))

                if (needsPrefix) {
                    locationHeader = String.format(
                        "%s%s",
                        (SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration).sportsbookUrl,
                        locationHeader
                    )
                }
                // The comparison runs after prefixing, so a location of "/a" matches a URL equal
                // to sportsbookUrl + "/a".
                if (locationHeader == url) {
                    // the redirect points back to the same url, just navigate
                    router.sportbookflow.navigateTo(url, true)
                } else {
                    intent.data = Uri.parse(locationHeader)
                    // The intent is set on compositionRoot before handle(null) is called.
                    router.compositionRoot.setIntent(intent)
                    router.getDeepLinkHelper.invoke().handle(
                        null
                    )
                }
            } else {
                // not a redirect: open the url in the sportsbook, prefixing relative paths
                var source = url
                // Same rule as for redirects: text is concatenated directly, so "sports" becomes
                // sportsbookUrl + "sports" with no slash added.
                if (!source.startsWith("https")) {
                    source = String.format(
                        "%s%s",
                        (SiteConfigManager.getInstance().serverConfig as CommonSbCasinoConfiguration).sportsbookUrl,
                        source
                    )
                }
                router.sportbookflow.navigateTo(source, true)
            }
        }
    }
}
