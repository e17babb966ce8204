/*
 * Wraps the DYApi singleton to read the deposit button appearance variable and to send tracking
 * events, doing nothing or answering "text" when no instance exists.
 */
package gr.valdelor.sportsbook.helpers

import com.weldevex.dyapi.DYApi
import com.weldevex.dyapi.DYApiResults.DYObjectResult
import org.json.JSONObject

class WeldeVexHelper {

    fun fetchDepositButtonAppearance(typeCallback: (type: String) -> Unit) {
        if (DYApi.getInstance() != null) {
            DYApi.getInstance().getSmartVariable(DY_VARIABLE_KEY, DepositAppearanceCallback(typeCallback))
        } else {
            // Without an instance the callback runs at once, on the calling thread.
            typeCallback("text")
        }
    }

    fun sendTrackingEvent(name: String, payload: JSONObject?){
        DYApi.getInstance()?.trackEvent(name, payload)
    }

    class DepositAppearanceCallback(private val typeCallback: (type: String) -> Unit) : DYObjectResult() {
        override fun onEnd(o: Any?) {
            var typeStr = o.toString()
            // A null result gives "text"; any other result is passed on as its toString.
            if (o == null) {
                typeStr = "text"
            }
            typeCallback(typeStr)
        }
    }

    companion object {
        const val DY_VARIABLE_KEY = "deposit_button_appearance"
    }
}
