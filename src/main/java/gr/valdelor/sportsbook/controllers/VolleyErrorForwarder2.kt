/*
 * Wraps a lambda as a SuccessCallback for Volley errors, forwarding each received error to it
 * unchanged.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError

import common.helpers.SuccessCallback

class VolleyErrorForwarder2 internal constructor(
    private val callback: (VolleyError) -> Unit
) : SuccessCallback<VolleyError>() {

    override fun accept(t: VolleyError) {
        callback(t)
    }
}
