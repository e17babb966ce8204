/*
 * Unwraps the HubContentDto from a BaseResponse and forwards it to the lambda given at
 * construction.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.hub.HubContentDto

class HubContentCallback(private val callback: (HubContentDto) -> Unit) :
	SuccessCallback<BaseResponse<HubContentDto>>() {

	override fun accept(response: BaseResponse<HubContentDto>) {
		val hubContent: HubContentDto = response.data
		callback.invoke(hubContent)
	}
}
