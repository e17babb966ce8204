/*
 * Hands the lambda the url held inside a CasinoWebUrlDto response.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.CasinoWebUrlDto

class CasinoWebUrlCallback(private val callback: (String) -> Unit) : SuccessCallback<BaseResponse<CasinoWebUrlDto>>() {

	override fun accept(t: BaseResponse<CasinoWebUrlDto>) {
		// If data or url is null, the lambda gets an empty string instead, so it never gets null.
		callback.invoke(t.data?.url ?: "")
	}
}
