/*
 * Forwards the raw Volley network response, untouched and unwrapped, to the function supplied at
 * construction.
 */
package gr.valdelor.sportsbook.controllers

import com.android.volley.NetworkResponse
import common.helpers.SuccessCallback

class NetworkResponseCallback(private val callback: (NetworkResponse) -> Unit) : SuccessCallback<NetworkResponse>() {

    override fun accept(response: NetworkResponse) {
        callback.invoke(response)
    }
}
