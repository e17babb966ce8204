/*
 * Passes a Volley error, possibly null, straight through to the function given at construction,
 * without checking it.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class VolleyErrorDirectForwarder(private val callback: (VolleyError?) -> Unit): SuccessCallback<VolleyError?>() {

    override fun accept(e: VolleyError?) {
        callback(e)
    }
}
