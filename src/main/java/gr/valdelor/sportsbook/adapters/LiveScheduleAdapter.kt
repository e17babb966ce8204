package gr.valdelor.sportsbook.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import gr.valdelor.sportsbook.fragments.LiveScheduleFragment
import gr.valdelor.sportsbook.models.events.EventDto

class LiveScheduleAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
    private val pageEvents: ArrayList<List<EventDto>> = ArrayList()
    override fun createFragment(position: Int): Fragment {
        return LiveScheduleFragment.newInstance(pageEvents[position])
    }

    override fun getItemCount(): Int {
        return pageEvents.size
    }


    /**
     * Each call appends two pages, all events first and live-stream events second. createFragment
     * builds a new fragment for the page's events by position.
     */
    fun addScheduleFragments(eventList: List<EventDto>, eventLiveStream: List<EventDto>) {
        pageEvents.add(eventList)
        pageEvents.add(eventLiveStream)

        notifyDataSetChanged()
    }
}
