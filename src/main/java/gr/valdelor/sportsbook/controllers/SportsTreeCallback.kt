/*
 * Passes the list of SportsTreeDto carried by a BaseResponse to the lambda as it is, with the same
 * reference and no filtering.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.SportsTreeDto

class SportsTreeCallback(private val callback: (List<SportsTreeDto>) -> Unit) :
	SuccessCallback<BaseResponse<List<SportsTreeDto>>>() {

	override fun accept(t: BaseResponse<List<SportsTreeDto>>) {
		val data: List<SportsTreeDto> = t.data
		callback.invoke(data)
	}
}
