/*
 * Accepts a possibly null Volley error and discards it, so nothing runs on failure.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class NoOpVolleyErrorListener : SuccessCallback<VolleyError?>() {
    override fun accept(e: VolleyError?) {
        // do nothing
    }
}
