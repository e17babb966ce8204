/*
 * Extracts the LeagueIdDto from a BaseResponse and invokes the lambda with it once per accept
 * call.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.LeagueIdDto

class LeagueIdCallback(private val callback: (LeagueIdDto) -> Unit) : SuccessCallback<BaseResponse<LeagueIdDto>>() {

	override fun accept(t: BaseResponse<LeagueIdDto>) {
		val data: LeagueIdDto = t.data
		callback.invoke(data)
	}
}
