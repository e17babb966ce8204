/*
 * Sets the payload's type field to the stored number, then passes the same object to the function.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.ResponseLimitsContainerDto

class ResponseLimitsTypeSecondCallback(private val type: Int, private val callback: (ResponseLimitsContainerDto) -> Unit) : SuccessCallback<BaseResponse<ResponseLimitsContainerDto>>() {
    override fun accept(t: BaseResponse<ResponseLimitsContainerDto>) {
        // Set before the call so the function already sees it.
        t.data.type = type
        callback(t.data)
    }
}
