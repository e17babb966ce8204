/*
 * Forwards the popup content to onSuccess, but only when a response object arrives.
 */
package casino.controllers

import casino.models.RealityCheckPopupContentDto

import common.helpers.SuccessCallback
import common.models.BaseResponse

class RealityCheckPopupSuccessCallback(
    private val onSuccess: (RealityCheckPopupContentDto) -> Unit
) : SuccessCallback<BaseResponse<RealityCheckPopupContentDto>?>() {
    override fun accept(popupResponse: BaseResponse<RealityCheckPopupContentDto>?) {
        // A null response is dropped and nothing else is notified, because the matching error
        // callback also does nothing.
        if (popupResponse != null) {
            onSuccess(popupResponse.data)
        }
    }
}
