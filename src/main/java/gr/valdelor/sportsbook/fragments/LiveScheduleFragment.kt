/*
 * Shows a list of events and hands the one the user taps back to the calling activity. newInstance
 * turns the events into one JSON string in the fragment arguments, and onViewCreated parses that
 * string back into EventDto objects and gives them to the adapter. When a row is tapped, the
 * adapter's callback puts the event's ids into a result intent, sets it on the host activity and
 * finishes that activity.
 */
package gr.valdelor.sportsbook.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.adapters.LiveScheduleEventsAdapter
import gr.valdelor.sportsbook.models.events.EventDto

class LiveScheduleFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var liveScheduleAdapter: LiveScheduleEventsAdapter
    private lateinit var events: List<EventDto>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_live_schedule, container, false) as ViewGroup

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This reverses newInstance: the JSON array stored under "eventsList" is parsed back with
        // Gson, so both sides must use the same key.
        events = Gson().fromJson(arguments?.getString("eventsList"), Array<EventDto>::class.java).toList()

        liveScheduleAdapter = LiveScheduleEventsAdapter { event -> run {
            val intent = Intent().apply {
                putExtra("eventId", event.getEventId())
                putExtra("sportId", event.sportId)
                putExtra("isLive", event.isLiveNow)
            }
            // The event id, sport id and live flag go back with result code 1, and finishing the
            // host activity ends the screen, so one tap both reports the choice and closes it.
            requireActivity().setResult(1, intent)
            requireActivity().finish()
        } }
        recyclerView = view.findViewById(R.id.recycler_view_live_schedule)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = liveScheduleAdapter

        (recyclerView.adapter as LiveScheduleEventsAdapter).setEvents(events)
    }

    companion object {
        fun newInstance(eventList: List<EventDto>): LiveScheduleFragment {
            val fragment = LiveScheduleFragment()
            val args = Bundle()
            // The whole list goes into the Bundle as a single Gson string, so EventDto must
            // survive a Gson round trip.
            args.putString("eventsList", Gson().toJson(eventList))
            fragment.arguments = args
            return fragment
        }
    }
}
