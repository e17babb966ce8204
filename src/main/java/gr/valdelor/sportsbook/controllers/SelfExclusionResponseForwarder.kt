/*
 * Success callback for self-exclusion update responses; each accepted response has its data
 * payload forwarded to the constructor's lambda, with no other handling.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse

import gr.valdelor.sportsbook.models.SelfExclusionUpdateDto

class SelfExclusionResponseForwarder internal constructor(
    private val callback: (SelfExclusionUpdateDto) -> Unit
) : SuccessCallback<BaseResponse<SelfExclusionUpdateDto>>() {

    override fun accept(response: BaseResponse<SelfExclusionUpdateDto>) {
        callback(response.data)
    }
}
