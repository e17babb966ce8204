/*
 * Delivers the EventIdDto from a response to an optional lambda.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.EventIdDto

class EventIdCallback(private val callback: ((EventIdDto) -> Unit)?) : SuccessCallback<BaseResponse<EventIdDto>>() {

	override fun accept(t: BaseResponse<EventIdDto>) {
		// If the lambda is null, the response is ignored and data is never read.
		callback?.let {
			val data: EventIdDto = t.data
			it.invoke(data)
		}
	}
}
