/*
 * Introduces a mission. A mission item view built by the activity's view factory is added to the
 * container and filled with the mission, then the message is shown and the instruction link is
 * wired through setupListeners.
 */
package gr.valdelor.sportsbook.helpers.dialogs

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.kaizengaming.betano.R
import common.activities.BaseBettingActivity
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.models.missions.MissionModel

class MissionStartDialog (private val activity : BaseBettingActivity, theme: Int, private val mission : MissionModel, private val message : String) : InstructionsDialog(activity, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mission_start_dialog)

        val missionView = activity.dependencyContainer.getViewFactory().createSportsBookView(findViewById(ViewIds.mission_item_container))
        findViewById<FrameLayout>(ViewIds.mission_item_container).addView(missionView.getRootView())
        // The data is loaded after the view is attached, and the separator inside the item is then
        // hidden for this dialog.
        missionView.loadData(mission)
        missionView.getRootView().findViewById<View>(R.id.middleSeparator).visibility = View.GONE

        findViewById<TextView>(ViewIds.tv_message).text = message

        val rootView = findViewById<RelativeLayout>(ViewIds.mission_start_dialog_layout)
        setupListeners(rootView, mission.id)
    }

}
