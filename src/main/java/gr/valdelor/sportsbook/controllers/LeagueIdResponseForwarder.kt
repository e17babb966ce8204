/*
 * Success callback that unwraps a league-id response and passes its data object, unchanged, to the
 * lambda supplied at construction.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse

import gr.valdelor.sportsbook.models.LeagueIdDto

class LeagueIdResponseForwarder internal constructor(
    private val callback: (LeagueIdDto) -> Unit
) : SuccessCallback<BaseResponse<LeagueIdDto>>() {

    override fun accept(response: BaseResponse<LeagueIdDto>) {
        callback(response.data)
    }
}
