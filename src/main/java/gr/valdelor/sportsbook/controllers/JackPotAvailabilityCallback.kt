/*
 * Forwards the JackPotAvailabilityDto payload of a response to the lambda, so the lambda can be
 * used where a SuccessCallback is expected.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.JackPotAvailabilityDto

class JackPotAvailabilityCallback(private val callback: (JackPotAvailabilityDto) -> Unit) :
	SuccessCallback<BaseResponse<JackPotAvailabilityDto>>() {

	override fun accept(t: BaseResponse<JackPotAvailabilityDto>) {
		callback.invoke(t.data)
	}
}
