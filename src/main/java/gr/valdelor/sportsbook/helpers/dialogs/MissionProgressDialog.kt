/*
 * Shows one mission's name, description and progress bar, and on completion reveals the next step
 * and a completion message. While open, the dialog is the activity's configuration listener, so
 * onSettingsChanged runs both from the activity and on every window focus change. dismiss clears
 * that registration and refreshes missions if completion was seen.
 */
package gr.valdelor.sportsbook.helpers.dialogs

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.kaizengaming.betano.R
import common.activities.BaseBettingActivity
import common.helpers.AppUtils
import common.views.MissionView
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.helpers.MissionManager
import gr.valdelor.sportsbook.models.MissionCampaignSingleHolderDto

class MissionProgressDialog (private val activity : BaseBettingActivity, theme: Int, private val missionDto : MissionCampaignSingleHolderDto) : InstructionsDialog(activity, theme), BaseBettingActivity.ConfigurationListener {

    /**
     * This holds 0 until the first focus change copies in the mission's percentage, so an earlier
     * onSettingsChanged call never takes the completion branch.
     */
    private var progress : Double = 0.0
    lateinit var progressBar : MissionView
    private var completed = false

    override fun getActivity() : BaseBettingActivity {
        return activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content is set after the parent's onCreate, so every lookup below targets
        // mission_progress_dialog.
        setContentView(R.layout.mission_progress_dialog)

        findViewById<TextView>(ViewIds.tv_title).text = missionDto.mission.missionName
        findViewById<TextView>(ViewIds.tv_content).text = missionDto.mission.description

        val rootView = findViewById<RelativeLayout>(ViewIds.mission_progress_dialog_bg)
        setupListeners(rootView, missionDto.mission.id)

        progressBar = MissionView(rootView, missionDto.mission)

        activity.setConfigurationListener(this)
    }

    /**
     * This runs on focus gained and lost alike, since hasFocus is not checked.
     */
    override fun onWindowFocusChanged(hasFocus : Boolean) {
        super.onWindowFocusChanged(hasFocus)
        progress = missionDto.mission.progressPercentage
        onSettingsChanged()
    }

    override fun onSettingsChanged() {
        // Animate the progress bar
        progressBar.animateProgress()



        // A value of 120 is clamped to 100 and marks the mission completed. A value of 99.5 only
        // gets the animation.
        if (progress >= 100) {
            completed = true
            progress = 100.0

            // When mission is completed and has next step
            if (missionDto.mission.nextStep != null) {
                findViewById<LinearLayout>(ViewIds.next_step_holder).visibility = View.VISIBLE

                // set the alpha of the next step holder views
                findViewById<ImageView>(ViewIds.iv_step_thumb).alpha = 1f
                findViewById<TextView>(ViewIds.tv_step_title).alpha = 0.87f
                findViewById<TextView>(ViewIds.tv_step_subtitle).alpha = 1f

                findViewById<ImageView>(ViewIds.emoji_gift_mission_next_step).visibility = View.VISIBLE

                findViewById<TextView>(ViewIds.tv_mission_title).text = missionDto.mission.missionName
                findViewById<TextView>(ViewIds.tv_mission_subtitle).text = missionDto.mission.reward
                findViewById<TextView>(ViewIds.tv_step_title).text = missionDto.mission.nextStep.title
                findViewById<TextView>(ViewIds.tv_step_subtitle).text = missionDto.mission.nextStep.reward
                // The plus marker is shown only for a next step flagged isNs. Nothing here hides
                // it, so otherwise it stays as the layout defines it.
                if (missionDto.mission.nextStep.isNs) {
                    findViewById<ImageView>(ViewIds.v_plus_mission_next_step).visibility = View.VISIBLE
                }
            }

            findViewById<TextView>(ViewIds.tv_mission_completed).text = AppUtils.getString(R.string.mission___completion_msg)
        }

    }

    /**
     * completed is set only inside onSettingsChanged, so missions refresh only if the dialog
     * rendered a finished mission.
     */
    override fun dismiss() {
        if(completed) {
            MissionManager.refreshMissions()
        }
        activity.setConfigurationListener(null)
        super.dismiss()
    }

}
