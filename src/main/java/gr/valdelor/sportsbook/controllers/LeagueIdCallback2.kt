/*
 * Takes a league id response and passes its data payload straight to the stored function, dropping
 * the wrapper.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.LeagueIdDto

class LeagueIdCallback2(private val callback: (LeagueIdDto) -> Unit) : SuccessCallback<BaseResponse<LeagueIdDto>>() {

    override fun accept(t: BaseResponse<LeagueIdDto>) {
        callback.invoke(t.data)
    }

}
