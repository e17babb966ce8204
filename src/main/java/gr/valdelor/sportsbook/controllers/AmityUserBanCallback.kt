/*
 * Unwraps a BaseResponse of AmityUserBanDto and hands its data to the supplied lambda. A null
 * response reaches the lambda as null rather than throwing.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.AmityUserBanDto

class AmityUserBanCallback(private val callback: (AmityUserBanDto?) -> Unit) :
	SuccessCallback<BaseResponse<AmityUserBanDto>>() {

	override fun accept(response: BaseResponse<AmityUserBanDto>?) {
		callback.invoke(response?.data)
	}
}
