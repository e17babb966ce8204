/*
 * Adapter from a lambda to SuccessCallback<VolleyError>: accept passes the error straight to the
 * stored lambda.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError

import common.helpers.SuccessCallback

class VolleyErrorForwarderThird internal constructor(
    private val callback: (VolleyError) -> Unit
) : SuccessCallback<VolleyError>() {

    override fun accept(t: VolleyError) {
        callback(t)
    }
}
