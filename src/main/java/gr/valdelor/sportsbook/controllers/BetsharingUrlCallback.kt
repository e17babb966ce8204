/*
 * Passes the data of a BaseResponse carrying a BetslipBetsharingUrlDto to the supplied lambda.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.betslip.BetslipBetsharingUrlDto

class BetsharingUrlCallback(private val callback: (BetslipBetsharingUrlDto) -> Unit) :
	SuccessCallback<BaseResponse<BetslipBetsharingUrlDto>>() {

	/**
	 * This accept takes a non-null response, unlike the null-tolerant AmityUserBanCallback.
	 */
	override fun accept(response: BaseResponse<BetslipBetsharingUrlDto>) {
		val data: BetslipBetsharingUrlDto = response.data
		callback.invoke(data)
	}
}
