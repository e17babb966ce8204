/*
 * Forwards the reality-check settings from BaseResponse.data to onSuccess, but only when a
 * response object arrives.
 */
package casino.controllers

import casino.models.RealityCheckSettingsDto

import common.helpers.SuccessCallback
import common.models.BaseResponse

class RealityCheckSettingsSuccessCallback(
    private val onSuccess: (RealityCheckSettingsDto) -> Unit
) : SuccessCallback<BaseResponse<RealityCheckSettingsDto>?>() {
    override fun accept(realityCheckSettingsDtoBaseResponse: BaseResponse<RealityCheckSettingsDto>?) {
        // A null response calls nothing. Together with the matching error callback, which does
        // nothing, this leaves the caller without a reply in that case.
        if (realityCheckSettingsDtoBaseResponse != null) {
            onSuccess(realityCheckSettingsDtoBaseResponse.data)
        }
    }
}
