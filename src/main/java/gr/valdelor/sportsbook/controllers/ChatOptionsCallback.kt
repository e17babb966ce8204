/*
 * Forwards the ChatOptionsDto held in a BaseResponse to the supplied lambda, without checking or
 * transforming it.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import common.models.ChatOptionsDto

class ChatOptionsCallback(private val callback: (ChatOptionsDto) -> Unit) : SuccessCallback<BaseResponse<ChatOptionsDto>>() {

	override fun accept(re: BaseResponse<ChatOptionsDto>) {
		callback.invoke(re.data)
	}
}
