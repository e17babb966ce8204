/*
 * Shows events as simple rows and highlights the row whose id matches the current event id.
 * setEvents replaces the list and current id and then redraws every row. Each holder fills in
 * participants, the live state or start time, and the icon flags from its EventViewModel. Tapping
 * a row passes that row's event id to the callback given at construction, unless the id is empty.
 */
package gr.valdelor.sportsbook.adapters

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.kaizengaming.betano.R

import common.helpers.AppUtils
import gr.valdelor.sportsbook.models.ParticipantDto
import gr.valdelor.sportsbook.viewModels.EventViewModel

class RegularEventAdapter(
        private val leagueSelectionCallback: (eventId: String) -> Unit
) : RecyclerView.Adapter<RegularEventAdapter.RegularEventViewHolder>() {
    private var eventViewModels: List<EventViewModel> = emptyList()
    /**
     * Starts empty; a row is highlighted only when its ownEventId equals this value exactly.
     */
    private var currentEventId: String = ""

    override fun getItemCount(): Int {
        return eventViewModels.size
    }

    override fun onBindViewHolder(holder: RegularEventViewHolder, position: Int) {
        holder.bind(eventViewModels[position], currentEventId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegularEventViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.row_regular_event, parent, false)
        return RegularEventViewHolder(view, leagueSelectionCallback)
    }

    fun setEvents(eventViewModels: List<EventViewModel>, currentEventId: String) {
        this.eventViewModels = eventViewModels
        this.currentEventId = currentEventId
        notifyDataSetChanged()
    }

    class RegularEventViewHolder(itemView: View, private val rowClickCallback: ((eventId: String) -> Unit)) : RecyclerView.ViewHolder(itemView) {
        private val homeParticipant: TextView = itemView.findViewById(R.id.tv_home_participant)
        private val awayParticipant: TextView = itemView.findViewById(R.id.tv_away_participant)
        private val time: TextView = itemView.findViewById(R.id.tv_time)
        private val streamIcon: ImageView = itemView.findViewById(R.id.iv_stream_icon)
        private val willGoLiveIcon: ImageView = itemView.findViewById(R.id.iv_willgolive_icon)
        private val subscribedView: View = itemView.findViewById(R.id.v_subscribed)
        private val optionsButton: ImageButton = itemView.findViewById(R.id.ib_event_options)
        private val actionsSeparator: View = itemView.findViewById(R.id.v_actions_seperator)
        private val mainMarketHolder: View = itemView.findViewById(R.id.fl_main_market_holder)
        private val regularContainer: LinearLayout = itemView.findViewById(R.id.ll_regular_container)
        private var eventContainer: FrameLayout = itemView.findViewById(R.id.cfl_event)

        var eventId = ""
            private set

        fun bind(eventViewModel: EventViewModel, currentEventId: String) {
            // The id is stored first because the click handler reads it later from the holder.
            eventId = eventViewModel.ownEventId
            if (currentEventId == eventId) {
                eventContainer.setBackgroundColor(AppUtils.getColor(R.color.porcelain))
            } else {
                eventContainer.setBackgroundColor(AppUtils.getColor(R.color.white))
            }
            subscribedView.visibility = if (eventViewModel.isSubscribed) View.VISIBLE else View.GONE
            // The options button, actions separator and main market holder are hidden on every
            // bind, so these rows never show them.
            optionsButton.visibility = View.GONE
            actionsSeparator.visibility = View.GONE
            mainMarketHolder.visibility = View.GONE
            // This needs at least two participants, and both must be ParticipantDto; otherwise the
            // index or the cast throws.
            homeParticipant.setText((eventViewModel.model.participants[0] as ParticipantDto).name)
            awayParticipant.setText((eventViewModel.model.participants[1] as ParticipantDto).name)
            // A true isLiveNow shows the live label in bold red. False or null shows the start
            // time with hour:minute on the first line and day/month on the second. Colour and
            // typeface are set in every branch because a recycled row could otherwise keep the
            // bold red styling from a live event.
            if (eventViewModel.model.isLiveNow() != null) {
                if (eventViewModel.model.isLiveNow() == true) {
                    time.setText(R.string.regular_event_live_indicator_capitals)
                    time.setTextColor(Color.RED)
                    time.setTypeface(Typeface.DEFAULT_BOLD)
                } else {
                    time.text = AppUtils.formatTimestamp(eventViewModel.model.startTime, "HH:mm\ndd/MM")
                    time.setTextColor(AppUtils.getColor(R.color.g900a54))
                    time.setTypeface(Typeface.DEFAULT)
                }
            } else {
                time.text = AppUtils.formatTimestamp(eventViewModel.model.startTime, "HH:mm\ndd/MM")
                time.setTextColor(AppUtils.getColor(R.color.g900a54))
                time.setTypeface(Typeface.DEFAULT)
            }
            // A null stream flag counts as false, so the icon appears only on an explicit true.
            streamIcon.visibility = if (eventViewModel.model.isStreamAvailable() != null && eventViewModel.model.isStreamAvailable() == true) View.VISIBLE else View.GONE
            willGoLiveIcon.visibility = if (eventViewModel.model.willGoLive()) View.VISIBLE else View.GONE
        }

        init {
            // The container's margins are zeroed once when the holder is created, not on each
            // bind.
            val params = regularContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, 0, 0, 0)
            regularContainer.layoutParams = params
            itemView.setOnClickListener(View.OnClickListener { onItemClicked(this) })
        }

        companion object {
            private fun onItemClicked(viewHolder: RegularEventViewHolder) {
                // eventId is empty until the first bind, or whenever ownEventId is empty; in those
                // cases the tap is ignored.
                if (AppUtils.isNonEmptyString(viewHolder.eventId)) {
                    viewHolder.rowClickCallback(viewHolder.eventId)
                }
            }
        }
    }
}
