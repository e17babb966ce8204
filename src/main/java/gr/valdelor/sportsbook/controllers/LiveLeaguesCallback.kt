/*
 * Passes the league descriptions of a LiveLeagueDto response to the lambda.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.LeagueDescriptionDto
import gr.valdelor.sportsbook.models.LiveLeagueDto

class LiveLeaguesCallback(private val callback: (List<LeagueDescriptionDto>) -> Unit) :
	SuccessCallback<BaseResponse<LiveLeagueDto>>() {

	override fun accept(response: BaseResponse<LiveLeagueDto>?) {
		// A null response, null data or null list each becomes an empty list, so the lambda never
		// gets null.
		callback.invoke(response?.data?.leagueDescriptions ?: emptyList())
	}
}
