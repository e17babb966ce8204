/*
 * Lets a Kotlin lambda serve where a SuccessCallback of VolleyError is expected; accept simply
 * invokes it.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError

import common.helpers.SuccessCallback

class VolleyErrorForwarderSecond internal constructor(
    private val callback: (VolleyError) -> Unit
) : SuccessCallback<VolleyError>() {

    override fun accept(t: VolleyError) {
        callback(t)
    }
}
