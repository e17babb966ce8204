package gr.valdelor.sportsbook.fragments

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

/**
 * A no-op, so the list keeps whatever it showed before the failure.
 */
internal class SearchErrorListener : SuccessCallback<VolleyError>() {
    override fun accept(volleyError: VolleyError) {
        // Errors while loading the top events are ignored
    }
}
