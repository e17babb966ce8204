/*
 * Passes the InstantGameContainerDto found in a BaseResponse to the supplied lambda. It reads data
 * without a null check, because accept takes a non-null response.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.instantgames.InstantGameContainerDto

class InstantGameContainerCallback(private val callback: (InstantGameContainerDto) -> Unit) :
	SuccessCallback<BaseResponse<InstantGameContainerDto>>() {

	override fun accept(t: BaseResponse<InstantGameContainerDto>) {
		val data: InstantGameContainerDto = t.data
		callback.invoke(data)
	}
}
