/*
 * Holds app-wide state shared by activity components: the current deep-link intent, a lazily
 * configured WeldeVex helper, and the server configuration read from SiteConfigManager.
 */
package common.dependencyinjection

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.weldevex.dyapi.DYApi
import com.weldevex.engine.DYCustomSettings
import common.helpers.AppUtils
import common.helpers.SiteConfigManager
import common.models.CommonSbCasinoConfiguration
import gr.valdelor.sportsbook.helpers.WeldeVexHelper
import gr.valdelor.sportsbook.helpers.deeplinks.QuickJsEngine
import gr.valdelor.sportsbook.helpers.deeplinks.ScriptEngine

class CompositionRoot(private val context: Context) {

    private val weldeVexApiKey = "DYNAMIC_YIELD_SECRET_PLACEHOLDER"
    private var weldeVex: WeldeVexHelper? = null
    private var intent: Intent? = null

    /**
     * Returns null when no intent is stored or it carries no data; otherwise the Uri, its path and
     * the full data string, with a missing path or data string replaced by an empty string.
     */
    fun getDeeplinkData(): Triple<Uri, String, String>? {

        intent?.data?.let {
            return Triple(
                it,
                it.path ?: "",
                intent?.dataString ?: ""
            )
        }

        return null
    }

    fun getWeldeVex(): WeldeVexHelper? {

        // Both conditions are checked on every call, so a cached helper is hidden again if the
        // configuration later turns WeldeVex off.
        if (!AppUtils.isMainBrandPackage() || !getCasinoConfiguration().isWeldeVexEnabled)
            return null

        // DYApi gets its server setting and the context and key only once, when the helper is
        // first created.
        if (weldeVex == null) {
            weldeVex = WeldeVexHelper()

            val dyCustomSettings = DYCustomSettings().apply {
                useEuropeanServer(true)
            }
            DYApi.setCustomSettings(dyCustomSettings)

            DYApi.setContextAndSecret(context, weldeVexApiKey)
        }

        return weldeVex
    }

    fun createDeeplinkParser(): ScriptEngine =
        QuickJsEngine()

    /**
     * Throws ClassCastException if the server configuration is not a CommonSbCasinoConfiguration.
     */
    fun getCasinoConfiguration() =
        SiteConfigManager.getInstance().getServerConfig() as CommonSbCasinoConfiguration

    fun setIntent(intent: Intent?) {
        this.intent = intent
    }
}
