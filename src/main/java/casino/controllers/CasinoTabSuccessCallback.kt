/*
 * Takes the tab container out of BaseResponse.data and forwards it to onSuccess. There is no error
 * lambda, so every reply accepted here goes to onSuccess.
 */
package casino.controllers

import casino.models.CasinoTabContainerDto

import common.helpers.SuccessCallback
import common.models.BaseResponse

class CasinoTabSuccessCallback(
    private val onSuccess: (CasinoTabContainerDto) -> Unit
) : SuccessCallback<BaseResponse<CasinoTabContainerDto>>() {
    override fun accept(response: BaseResponse<CasinoTabContainerDto>) {
        onSuccess(response.data)
    }
}
