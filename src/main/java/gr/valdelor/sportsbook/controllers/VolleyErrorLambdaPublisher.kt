/*
 * Hands each Volley error it receives, unchanged and non-null, to the function supplied at
 * construction.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.VolleyError
import common.helpers.SuccessCallback

class VolleyErrorLambdaPublisher(private val callback: (VolleyError) -> Unit) : SuccessCallback<VolleyError>() {
    override fun accept(t: VolleyError) {
        callback.invoke(t)
    }
}
