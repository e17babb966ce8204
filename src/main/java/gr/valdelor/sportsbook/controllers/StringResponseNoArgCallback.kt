/*
 * Calls a no-argument function once a string response arrives, ignoring the response body
 * entirely.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse

class StringResponseNoArgCallback(private val callback: () -> Unit) : SuccessCallback<BaseResponse<String>>() {

    override fun accept(t: BaseResponse<String>) {
        callback.invoke()
    }
}
