/*
 * Takes a sports id response and passes its data payload straight to the function supplied at
 * construction.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.SportsIdDto

class SportsIdCallback(private val callback: (SportsIdDto) -> Unit) : SuccessCallback<BaseResponse<SportsIdDto>>() {

    override fun accept(response: BaseResponse<SportsIdDto>) {
        callback.invoke(response.data)
    }
}
