/*
 * Runs a no-argument function whenever a response arrives, ignoring its content, even when the
 * response is null.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse

class ObjectResponseRunnableCallback(private val callback: () -> Unit) : SuccessCallback<BaseResponse<Any>?>() {
    override fun accept(response: BaseResponse<Any>?) {
        callback.invoke()
    }
}
