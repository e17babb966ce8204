/*
 * Passes BaseResponse.data to onSuccess as it is, so a reply without a payload arrives as
 * onSuccess(null) and not as an error.
 */
package casino.controllers

import casino.models.CasinoInBrowserDto

import common.helpers.SuccessCallback
import common.models.BaseResponse

class CasinoInBrowserSuccessCallback(
    private val onSuccess: (CasinoInBrowserDto?) -> Unit
) : SuccessCallback<BaseResponse<CasinoInBrowserDto>>() {
    override fun accept(response: BaseResponse<CasinoInBrowserDto>) {
        onSuccess(response.data)
    }
}
