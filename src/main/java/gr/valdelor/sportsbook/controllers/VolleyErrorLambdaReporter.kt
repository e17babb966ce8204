/*
 * Hands each Volley error it receives, unchanged and non-null, to the function supplied at
 * construction.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class VolleyErrorLambdaReporter(private val callback: (VolleyError) -> Unit) : SuccessCallback<VolleyError>() {
    override fun accept(error: VolleyError) {
        callback.invoke(error)
    }
}
