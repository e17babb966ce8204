/*
 * Lists special-competition teams and acts as the click listener for its own holders. A click
 * turns a position into that team's id, which is passed to listener.onIndexedText with index 1.
 * When an imageCallback is given, it also receives a teams-picker event link built from the team's
 * image name. Until setTeams is called the list counts as empty.
 */
package gr.valdelor.sportsbook.adapters.specialcompetition

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.ParamsCallback
import common.helpers.specialCompetition.SpecialCompetitionEvents
import gr.valdelor.sportsbook.interfaces.IndexedTextListener
import gr.valdelor.sportsbook.models.specialCompetition.SpecialCompetitionTeamDto
import gr.valdelor.sportsbook.viewholders.specialcompetition.TeamViewHolder

class SpecialCompetitionTeamAdapter(private val listener: IndexedTextListener, private val imageCallback: ParamsCallback?) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), TeamViewHolder.TeamClickListener {

    /**
     * onBindViewHolder and onTeamClick read this without checking, which works only because rows
     * exist only after teams has been set.
     */
    private lateinit var teams: List<SpecialCompetitionTeamDto>

    override fun getItemCount(): Int = if (::teams.isInitialized) teams.size else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_special_competition_team, parent, false)
        return TeamViewHolder(itemView, this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, which only builds TeamViewHolder, so the
        // cast holds.
        val teamHolder = holder as TeamViewHolder
        val team = teams[position]
        val isActive = team.isActive
        val teamName = team.teamName
        val imageName = team.imageName
        teamHolder.bind(isActive, teamName, imageName)
    }

    fun setTeams(teams: List<SpecialCompetitionTeamDto>) {
        // No notify call is made here, so the caller must refresh the list after replacing the
        // teams.
        this.teams = teams
    }

    override fun onTeamClick(position: Int) {
        // Positions out of range, such as -1, are ignored rather than throwing.
        if (position >= 0 && position < teams.size) {
            val team = teams[position]
            val teamId = team.teamId
            val imageName = team.imageName
            listener.onIndexedText(1, teamId)
            // The team id is always reported, but the event link is sent only when a callback was
            // supplied.
            if (imageCallback != null) {
                val link = SpecialCompetitionEvents.teamsPickerEvent(imageName)
                imageCallback.accept(link)
            }
        }
    }
}
