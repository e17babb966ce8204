/*
 * Unwraps the SpecialCompetitionHotDto from a BaseResponse and passes it to the lambda, which runs
 * once per accept call.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionHotDto

class SpecialCompetitionHotCallback(private val callback: (SpecialCompetitionHotDto) -> Unit) :
	SuccessCallback<BaseResponse<SpecialCompetitionHotDto>>() {

	override fun accept(t: BaseResponse<SpecialCompetitionHotDto>) {
		val data: SpecialCompetitionHotDto = t.data
		callback.invoke(data)
	}
}
