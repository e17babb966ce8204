/*
 * Takes the hub content out of BaseResponse and sends it to onSuccess, or calls onError(null) when
 * data is missing.
 */
package casino.controllers

import casino.models.CasinoHubContentDto

import com.android.volley.VolleyError

import common.helpers.SuccessCallback
import common.models.BaseResponse

class CasinoHubSuccessCallback(
    private val onSuccess: (CasinoHubContentDto) -> Unit,
    private val onError: (VolleyError?) -> Unit
) : SuccessCallback<BaseResponse<CasinoHubContentDto>>() {
    override fun accept(response: BaseResponse<CasinoHubContentDto>) {
        // let returns onSuccess's Unit, which is non-null, so the elvis branch runs only when data
        // is null and never after onSuccess.
        response.data?.let(onSuccess) ?: onError(null)
    }
}
