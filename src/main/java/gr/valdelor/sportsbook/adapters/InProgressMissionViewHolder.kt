/*
 * Holds an in-progress mission row: the given mission view's root is placed inside the row's
 * frame, and its card container is exposed for the adapter to show or hide.
 */
package gr.valdelor.sportsbook.adapters

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.views.MissionRowBase

class InProgressMissionViewHolder(itemView: View, val missionView: MissionRowBase) :
    RecyclerView.ViewHolder(itemView) {
    val container = itemView.findViewById<LinearLayout>(ViewIds.in_progress_mission_card)

    init {
        itemView.findViewById<FrameLayout>(ViewIds.root_view).addView(missionView.getRootView())
    }
}
