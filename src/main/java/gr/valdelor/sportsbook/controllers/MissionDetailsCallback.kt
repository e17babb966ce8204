/*
 * Hands the MissionDetailsDto of a response to the lambda. A null response reaches the lambda as
 * null, so the lambda must handle null.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.missions.MissionDetailsDto

class MissionDetailsCallback(private val callback: (MissionDetailsDto?) -> Unit) : SuccessCallback<BaseResponse<MissionDetailsDto>>() {

	override fun accept(response: BaseResponse<MissionDetailsDto>?) {
		callback.invoke(response?.data)
	}
}
