/*
 * Turns a MissionsFragmentDto response into a list of MissionModel for the lambda.
 */
package gr.valdelor.sportsbook.controllers

import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.models.missions.MissionModel
import gr.valdelor.sportsbook.models.missions.MissionsFragmentDto

class InProgressMissionsCallback(private val callback: (List<MissionModel>) -> Unit) :
	SuccessCallback<BaseResponse<MissionsFragmentDto>>() {

	override fun accept(response: BaseResponse<MissionsFragmentDto>) {
		// The payload's getInProgressMissions chooses which missions are included. This class only
		// passes that list on.
		val inProgressMissions = response.data.getInProgressMissions()
		callback.invoke(inProgressMissions)
	}
}
