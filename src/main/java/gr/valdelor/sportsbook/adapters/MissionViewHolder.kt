/*
 * Holds a mission row. On construction it places the view from missionView.getRootView() into the
 * missionViewContainer frame, and it exposes missionContainer to callers.
 */
package gr.valdelor.sportsbook.adapters

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import gr.valdelor.sportsbook.ViewIds
import gr.valdelor.sportsbook.views.MissionRowBase

internal class MissionViewHolder(itemView: View, val missionView: MissionRowBase) :
        RecyclerView.ViewHolder(itemView) {

    val container: LinearLayout = itemView.findViewById(ViewIds.missionContainer)

    init {
        val layout = itemView.findViewById<FrameLayout>(ViewIds.missionViewContainer)
        // ViewGroup.addView throws if this view already has a parent, so one missionView cannot be
        // shared between holders.
        layout.addView(missionView.getRootView())
    }

}
