/*
 * Renders upcoming events as a list with a marker dot on the first row and another on the last.
 * Callers fill the public events list directly; the adapter never calls a notify method itself.
 * Each row shows its start time, either the two participant names or the event name, and a sport
 * icon. A tap forwards the row's EventDto to the SuccessCallback.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import common.helpers.SuccessCallback

import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.models.ParticipantDto
import gr.valdelor.sportsbook.models.events.EventDto

import java.util.ArrayList

class UpcomingEventsAdapter(private val clickListener: SuccessCallback<EventDto?>) : RecyclerView.Adapter<UpcomingEventsAdapter.UpcomingEventViewHolder>() {

    @JvmField
    val events: MutableList<EventDto> = ArrayList()

    private fun updateDots(holder: UpcomingEventViewHolder, position: Int) {
        // Both dots are hidden first because holders are recycled. With three events, position 0
        // shows the initial dot, position 2 shows the final dot, and position 1 shows neither. A
        // single event shows both.
        holder.initialDot.visibility = View.GONE
        holder.finalDot.visibility = View.GONE
        if (position == 0) {
            holder.initialDot.visibility = View.VISIBLE
        }
        if (position == events.size - 1) {
            holder.finalDot.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpcomingEventViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.upcoming_event_item, parent, false)
        val holder = UpcomingEventViewHolder(view)
        // The listener is attached once per holder and looks up the position at click time, so it
        // stays correct after rows are rebound.
        holder.itemView.setOnClickListener { onItemClicked(this, holder, it) }
        return holder
    }

    override fun getItemCount(): Int {
        return events.size
    }

    override fun onBindViewHolder(holder: UpcomingEventViewHolder, position: Int) {
        updateDots(holder, position)
        holder.eventTime.text = AppUtils.formatTimestamp(events[position].startTime, "HH:mm")
        // With two or more participants, the first two supply the home and away names, and the
        // away view is made visible again in case a recycled row had hidden it. Otherwise, the
        // event name goes in the home slot and the away slot is hidden.
        if (events[position].participants.size > 1) {
            holder.awayTeam.visibility = View.VISIBLE
            holder.homeTeam.text = (events[position].participants[0] as ParticipantDto?)?.name
            holder.awayTeam.text = (events[position].participants[1] as ParticipantDto?)?.name
        } else {
            holder.homeTeam.text = events[position].eventName
            holder.awayTeam.visibility = View.GONE
        }
        holder.sportIcon.setImageResource(SportIcons.getInstance().getSportIcon(events[position].sportId))
    }

    fun getEvents(): List<EventDto> {
        return events
    }

    class UpcomingEventViewHolder(itemView: View) : ViewHolder(itemView) {
        val initialDot: ImageView = itemView.findViewById(R.id.initial_dot)
        val finalDot: ImageView = itemView.findViewById(R.id.final_dot)
        val eventTime: TextView = itemView.findViewById(R.id.eventTime)
        val homeTeam: TextView = itemView.findViewById(R.id.eventTeamHome)
        val awayTeam: TextView = itemView.findViewById(R.id.eventTeamAway)
        val sportIcon: ImageView = itemView.findViewById(R.id.eventSportIcon)
    }

    companion object {
        private fun onItemClicked(adapter: UpcomingEventsAdapter, holder: UpcomingEventViewHolder, view: View?) {
            // A holder without a current adapter position drops the click instead of indexing the
            // list with NO_POSITION.
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) {
                return
            }
            adapter.clickListener.accept(adapter.getEvents()[position])
        }
    }
}
