/*
 * Passes the data of a missions response to the stored function; a null response yields null, so
 * the function must accept null.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.missions.MissionsFragmentDto

class MissionsFragmentCallback(private val callback: (MissionsFragmentDto?) -> Unit) : SuccessCallback<BaseResponse<MissionsFragmentDto>?>() {

    override fun accept(response: BaseResponse<MissionsFragmentDto>?) {
        callback.invoke(response?.data)
    }
}
