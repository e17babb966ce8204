/*
 * Fills a mission campaign's tooltip into an existing view tree. For requiredCondition 2 it also
 * fills the stake labels. It then drives a progress bar and slides a marker along it. Construction
 * only sets the text. animateProgress is called separately: it caps progress at 100, swaps in the
 * completed drawable at exactly 100, and positions the marker 100 ms later.
 */
package common.views

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.models.MissionCampaignDto

class MissionView(mParent: View, private val mission: MissionCampaignDto) {

    val parentView: View = mParent

    init {
        parentView.findViewById<TextView>(ViewIds.missionTooltip).text = mission.tooltipText
        // Only condition 2 makes the stakes layout visible. Otherwise it keeps whatever visibility
        // the inflated layout gave it.
        if (mission.requiredCondition == 2)  {
            parentView.findViewById<RelativeLayout>(ViewIds.missionStakesLayout).visibility = View.VISIBLE
            parentView.findViewById<TextView>(ViewIds.missionZeroStake).setText(mission.zeroStake)
            parentView.findViewById<TextView>(ViewIds.missionBetStake).setText(mission.betStake)
        }
    }

    fun animateProgress() {
        // Values above 100 are clamped, so 135.5 becomes 100.0. 42.7 stays 42.7, and toInt below
        // sets the bar to 42.
        var progress = if (mission.progressPercentage > 100) 100.0 else mission.progressPercentage
        if (progress == 100.0) {
            parentView.findViewById<ProgressBar>(ViewIds.missionProgressBar).progressDrawable = AppUtils.getDrawable(R.drawable.mission_progress_bar_complete)
        }
        parentView.findViewById<ProgressBar>(ViewIds.missionProgressBar).progress = progress.toInt()
        // The marker math reads measured widths, which are zero until layout has run. Posting with
        // a delay runs it on the UI thread after the views have had a chance to be measured.
        parentView.findViewById<RelativeLayout>(ViewIds.missionProgressMarker).postDelayed({
            positionProgressMarker(this, progress)
        }, 100)
    }

    private fun positionProgressMarker(missionView: MissionView, progress: Double) {
        val lp = ViewGroup.MarginLayoutParams(missionView.parentView.findViewById<RelativeLayout>(ViewIds.missionProgressMarker).layoutParams)
        // Left margin = toPx(23) − markerWidth/2 + barWidth × progress/100, which centres the
        // marker over the end of the fill. If toPx(23) gives 69, the marker is 40 px and the bar
        // 600 px, then 50% yields 69 − 20 + 300 = 349 px.
        lp.setMargins((AppUtils.toPx(23) - missionView.parentView.findViewById<RelativeLayout>(ViewIds.missionProgressMarker).width/2f + missionView.parentView.findViewById<ProgressBar>(ViewIds.missionProgressBar).width * (progress/100)).toInt(), 0, 0, 0)
        // The margins are wrapped in LinearLayout params, so the marker's parent is expected to be
        // a LinearLayout.
        val layoutParams = LinearLayout.LayoutParams(lp)
        missionView.parentView.findViewById<RelativeLayout>(ViewIds.missionProgressMarker).layoutParams = layoutParams
    }
}
