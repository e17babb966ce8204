package gr.valdelor.sportsbook.controllers

import com.android.volley.NetworkResponse as h
import common.helpers.SuccessCallback

/**
 * Passes the received response object to the lambda without inspecting it.
 */
class NetworkResponseCallback(private val callback: (h) -> Unit) : SuccessCallback<h>() {

    override fun accept(response: h) {
        callback.invoke(response)
    }
}
