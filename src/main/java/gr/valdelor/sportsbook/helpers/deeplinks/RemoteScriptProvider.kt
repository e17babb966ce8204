/*
 * Keeps a downloaded script cached in SharedPreferences and refreshes it with a conditional
 * request. fetchScript stores the callback, loads the cached copy, and posts to the script URL
 * with an If-Modified-Since value taken from the last saved Last-Modified. A 304 network response
 * hands the cached script to the callback, and other responses record the new Last-Modified. The
 * body callback saves a non-empty script and passes it on, or passes null for an empty body, a
 * save failure or a request error.
 */
package gr.valdelor.sportsbook.helpers.deeplinks

import android.content.SharedPreferences
import com.android.volley.NetworkResponse
import com.android.volley.VolleyError
import com.kaizengaming.betano.R
import common.helpers.ApiConfig
import common.helpers.AppUtils
import gr.valdelor.sportsbook.interfaces.RemoteApi
import java.net.HttpURLConnection

class RemoteScriptProvider(
    private val sharedPreferences: SharedPreferences,
    private val networkServiceController: RemoteApi
) : ScriptProvider {
    /**
     * Set by fetchScript and replaced on each call; every response handler reports through it.
     */
    private lateinit var invokeCallback: (String?) -> Unit
    private var cachedScript: String? = null

    override fun fetchScript(finishedUpdate: (String?) -> Unit) {
        invokeCallback = finishedUpdate
        cachedScript = sharedPreferences.getString(FILE_STRING_KEY, null)
        requestScriptUpdate()
    }

    /**
     * This also reloads cachedScript from preferences; the result is whatever
     * AppUtils.isNonEmptyString says about it.
     */
    override fun hasCachedScript(): Boolean {
        cachedScript = sharedPreferences.getString(FILE_STRING_KEY, null)
        return AppUtils.isNonEmptyString(cachedScript)
    }

    fun getScriptUrl(): String {
        // A local backend set by app.baseUrlOverride serves the script too.
        ApiConfig.getBaseUrlOverride()?.let { return it + "mobile/deeplinkvalidators.js" }
        // A missing urlType preference defaults to typeProduction, so only a stored staging value
        // selects the staging URL.
        return if (sharedPreferences.getString(
                AppUtils.getString(R.string.urlType),
                AppUtils.getString(R.string.typeProduction)
            ) == AppUtils.getString(R.string.typeStaging)
        ) {
            "https://staging-static.sportsbook.example/mobile/deeplinkvalidators.js"
        } else {
            "https://static.sportsbook.example/mobile/deeplinkvalidators.js"
        }
    }

    private fun requestScriptUpdate() {
        val lastNetworkUpdate = sharedPreferences.getString(NETWORK_UPDATE_STRING_KEY, null)
        // This is null when no Last-Modified has been saved, so the first request carries no
        // conditional value.
        val params = lastNetworkUpdate?.let { hashMapOf(CONDITIONAL_HEADER_KEY to it) }
        networkServiceController.postRequest(
            getScriptUrl(),
            params,
            ::onUpdateJsSuccess,
            ::onUpdateJsError,
            ::onUpdateNetworkResponse
        )
    }

    private fun onUpdateJsSuccess(data: String?) {
        try {
            // On a null or empty body the stored script is left as it was.
            if (data == null || data.isEmpty()) {
                AppUtils.logEvent("Debug", "Js file was empty string")
                invokeCallback(null)
            } else {
                saveString(FILE_STRING_KEY, data)
                invokeCallback(data)
            }
        } catch (e: Exception) {
            AppUtils.logEvent("Debug", "Error while saving jsFile: $e")
            invokeCallback(null)
        }
    }

    private fun onUpdateJsError(error: VolleyError) {
        AppUtils.logEvent("Error", "Error fetching available time spans: $error")
        invokeCallback(null)
    }

    private fun onUpdateNetworkResponse(response: NetworkResponse) {
        // cachedScript is the value read when fetchScript ran.
        if (response.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            invokeCallback(cachedScript)
        } else {
            val lastUpdate = response.headers!![NETWORK_UPDATE_STRING_KEY]
            // A response without a Last-Modified header saves "", which is non-null, so the next
            // request sends an empty If-Modified-Since.
            saveString(NETWORK_UPDATE_STRING_KEY, lastUpdate ?: "")
        }
    }

    private fun saveString(key: String, value: String) =
        with(sharedPreferences.edit()) {
            putString(key, value)
            // apply writes the preference in the background rather than blocking.
            apply()
        }

    companion object {
        private const val FILE_STRING_KEY = "JSfile"
        /**
         * The same string is both the response header read and the preferences key it is saved
         * under.
         */
        private const val NETWORK_UPDATE_STRING_KEY = "Last-Modified"
        private const val CONDITIONAL_HEADER_KEY = "If-Modified-Since"
    }
}
