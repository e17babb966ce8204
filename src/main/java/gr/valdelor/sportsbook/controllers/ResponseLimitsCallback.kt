/*
 * Sets the constructor's type on a ResponseLimitsContainerDto payload, then passes that payload to
 * the lambda.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.ResponseLimitsContainerDto

class ResponseLimitsCallback(private val type: Int, private val callback: (ResponseLimitsContainerDto) -> Unit) :
	SuccessCallback<BaseResponse<ResponseLimitsContainerDto>>() {

	override fun accept(t: BaseResponse<ResponseLimitsContainerDto>) {
		// For example, with type 2 the lambda receives this same object with its type set to 2.
		t.data.type = type
		val data: ResponseLimitsContainerDto = t.data
		callback.invoke(data)
	}
}
