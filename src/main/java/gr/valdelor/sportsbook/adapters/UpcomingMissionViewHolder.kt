/*
 * Holds one mission row: on creation it puts the given MissionRowBase root view into the mission
 * container and exposes the content layout.
 */
package gr.valdelor.sportsbook.adapters

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.views.MissionRowBase

class UpcomingMissionViewHolder(itemView: View, val missionView: MissionRowBase) : RecyclerView.ViewHolder(itemView) {

    val contentLayout: LinearLayout = itemView.findViewById(ViewIds.missionContentLayout) as LinearLayout

    /**
     * The mission view is added once, when the holder is created, not on each bind.
     */
    init {
        (itemView.findViewById(ViewIds.missionViewContainer) as FrameLayout).addView(missionView.getRootView())
    }
}
