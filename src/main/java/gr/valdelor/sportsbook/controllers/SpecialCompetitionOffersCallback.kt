/*
 * Takes the SpecialCompetitionOffersHolderDto payload of a BaseResponse and invokes the supplied
 * lambda with it. The response parameter is non-null, so there is no fallback for a missing
 * response here.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionOffersHolderDto

class SpecialCompetitionOffersCallback(private val callback: (SpecialCompetitionOffersHolderDto) -> Unit) :
	SuccessCallback<BaseResponse<SpecialCompetitionOffersHolderDto>>() {

	override fun accept(t: BaseResponse<SpecialCompetitionOffersHolderDto>) {
		val data: SpecialCompetitionOffersHolderDto = t.data
		callback.invoke(data)
	}
}
