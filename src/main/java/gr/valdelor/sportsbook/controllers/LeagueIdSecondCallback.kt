/*
 * Takes a league id response, pulls out its data payload and passes it unchanged to the function
 * supplied at construction.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.LeagueIdDto

class LeagueIdSecondCallback(private val callback: (LeagueIdDto) -> Unit) : SuccessCallback<BaseResponse<LeagueIdDto>>() {
    override fun accept(t: BaseResponse<LeagueIdDto>) {
        val leagueId = t.data
        callback.invoke(leagueId)
    }

}
