/*
 * Shows one team row with its name and a flag looked up from the image URL, and forwards taps on
 * the whole row to a listener as the adapter position.
 */
package gr.valdelor.sportsbook.viewholders.specialcompetition

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.helpers.SportsIconHelper

class TeamViewHolder(
    view: View,
    private val listener: TeamClickListener
) : RecyclerView.ViewHolder(view) {

    private val teamNameText: TextView = view.findViewById(R.id.tv_team_name)
    private val teamFlag: ImageView = view.findViewById(R.id.iv_team_flag)

    init {
        itemView.setOnClickListener { listener.onTeamClick(adapterPosition) }
    }

    fun bind(clickable: Boolean, teamName: String, teamImgUrl: String) {
        // Non-clickable teams are only dimmed to 30% opacity, and the row's click listener stays
        // attached either way.
        itemView.alpha = if (clickable) 1.0f else 0.3f
        teamFlag.setImageDrawable(
            SportsIconHelper.getFlagDrawable(
                itemView.context,
                teamImgUrl, "flag"
            )
        )
        teamNameText.text = teamName
    }

    interface TeamClickListener {
        fun onTeamClick(position: Int)
    }
}
