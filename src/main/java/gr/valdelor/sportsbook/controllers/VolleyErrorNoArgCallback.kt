/*
 * Runs a no-argument function on each Volley error, discarding the error itself.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class VolleyErrorNoArgCallback(private val callback: () -> Unit) : SuccessCallback<VolleyError>() {

    override fun accept(t: VolleyError) {
        callback.invoke()
    }
}
