/*
 * Takes the self-exclusion update out of BaseResponse.data for onSuccess. There is no error
 * lambda, so every reply accepted here reaches onSuccess.
 */
package casino.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse

import gr.valdelor.sportsbook.models.SelfExclusionUpdateDto

class SelfExclusionSuccessCallback(
    private val onSuccess: (SelfExclusionUpdateDto) -> Unit
) : SuccessCallback<BaseResponse<SelfExclusionUpdateDto>>() {
    override fun accept(response: BaseResponse<SelfExclusionUpdateDto>) {
        onSuccess(response.data)
    }
}
