/*
 * Shows a list of events as RecyclerView rows, each with home and away names, start time, region
 * and league, a stream marker and a sport icon. setEvents swaps in a new list and redraws every
 * row. onCreateViewHolder inflates a row and hands it the click callback the adapter was built
 * with, and onBindViewHolder passes the event at each position to the holder's bind. The holder
 * keeps the last event bound to it, so a tap on the row reports that event to the callback.
 */
package gr.valdelor.sportsbook.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import gr.valdelor.sportsbook.helpers.SportIcons
import gr.valdelor.sportsbook.models.events.EventDto

class LiveScheduleEventsAdapter(private val listener: (EventDto) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var events: List<EventDto> = mutableListOf()

    override fun getItemCount(): Int {
        return events.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Every holder comes from onCreateViewHolder, which builds only UpcomingEventViewHolder,
        // so the cast on the next line holds for each position.
        val event: EventDto = events[position]
        (holder as UpcomingEventViewHolder).bind(event)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val rowView = inflater.inflate(R.layout.row_upcoming_event, parent, false)
        return UpcomingEventViewHolder(rowView, listener)
    }

    /**
     * Replaces the whole list and redraws every row; no per-item difference is worked out.
     */
    fun setEvents(eventsList: List<EventDto>) {
        events = eventsList
        notifyDataSetChanged()
    }

    inner class UpcomingEventViewHolder(itemView: View, private val clickListener: (EventDto) -> Unit) : RecyclerView.ViewHolder(itemView) {

        /**
         * Written only by bind and read by the row click listener, so a click reports the event
         * bound most recently to this holder.
         */
        var event: EventDto? = null
            private set
        private var homeTeamText: TextView = itemView.findViewById(R.id.tv_upcoming_event_team_home)
        private var awayTeamText: TextView = itemView.findViewById(R.id.tv_upcoming_event_team_away)
        private var timeText: TextView = itemView.findViewById(R.id.tv_upcoming_event_time)
        private var descriptionText: TextView = itemView.findViewById(R.id.tv_upcoming_event_desc)
        private var streamIcon: ImageView = itemView.findViewById(R.id.iv_upcoming_event_stream_icon)
        private var sportIcon: ImageView = itemView.findViewById(R.id.iv_upcoming_event_sport_icon)

        init {
            // Attached once per holder. It reads the event field at click time, so after the
            // holder is recycled it reports the newly bound event.
            itemView.setOnClickListener { view ->
                clickListener.invoke(event!!)
            }
        }

        fun bind(event: EventDto) {
            this.event = event
            // The first participant is shown as home and the second as away. With one participant
            // the home side gets its name and the away side is empty; with none, both are empty.
            homeTeamText.text = if (event.participants.size != 0) event.participants[0].name else ""
            awayTeamText.text = if (event.participants.size > 1) event.participants[1].name else ""
            timeText.text = AppUtils.formatTimestamp(event.startTime, "HH:mm")
            descriptionText.text = event.regionName + " - " + event.leagueDescription
            // INVISIBLE keeps the icon's space, so rows with and without a stream line up the same
            // way.
            streamIcon.visibility = if (event.isStreamAvailable) View.VISIBLE else View.INVISIBLE
            sportIcon.setImageResource(SportIcons.getInstance().getSportIcon(event.sportId))
        }
    }
}
