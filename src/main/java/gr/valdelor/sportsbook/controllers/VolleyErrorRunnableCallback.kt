/*
 * Runs a no-argument function on each Volley error it receives, discarding the error object
 * itself.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class VolleyErrorRunnableCallback(private val callback: () -> Unit) : SuccessCallback<VolleyError>() {

    override fun accept(t: VolleyError) {
        callback.invoke()
    }
}
