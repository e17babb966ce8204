/*
 * Handles the mission load started by MissionDetailsFragment.joinMission. accept passes the
 * response data, the mission and the fragment's activity to MissionManager.handleMissionResult,
 * with onJoinSuccess as a Runnable, which shows the badge, reloads and notifies the fragment's
 * creator.
 */
package gr.valdelor.sportsbook.fragments

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import common.activities.BaseBettingActivity
import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.helpers.MissionManager
import gr.valdelor.sportsbook.models.MissionArrayHolderDto
import gr.valdelor.sportsbook.models.missions.MissionModel

class OptInJoinCallback constructor(
    private val mission: MissionModel,
    private val missionDetailsFragment: MissionDetailsFragment
) : SuccessCallback<BaseResponse<MissionArrayHolderDto>>() {

    /**
     * A null response passes null data. requireActivity throws if the fragment is detached, and
     * the activity must be a BaseBettingActivity for the cast.
     */
    override fun accept(response: BaseResponse<MissionArrayHolderDto>?) {
        MissionManager.getInstance()
            .handleMissionResult(
                response?.data,
                mission,
                missionDetailsFragment.requireActivity() as BaseBettingActivity,
                Runnable { onJoinSuccess(missionDetailsFragment) })
    }

    private companion object {
        /**
         * The badge shows at once, and the reload then rebinds its content from fresh data.
         */
        private fun onJoinSuccess(fragment: MissionDetailsFragment) {
            fragment.fragmentView.findViewById<LinearLayout>(ViewIds.missionStatusLayout).visibility = View.VISIBLE
            fragment.fragmentView.findViewById<FrameLayout>(ViewIds.missionOptInButton).visibility = View.GONE
            fragment.loadMissionDetails()
            fragment.missionParticipationChanged()
        }
    }
}
