package gr.valdelor.sportsbook.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import gr.valdelor.sportsbook.fragments.LiveScheduleFragment
import gr.valdelor.sportsbook.models.events.EventDto

class LiveScheduleAdapter(fm: FragmentActivity) : FragmentStateAdapter(fm) {
    private var fragments: ArrayList<LiveScheduleFragment> = ArrayList()
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }


    /**
     * Each call appends two pages, all events first and live-stream events second. createFragment
     * returns these prebuilt fragments by position.
     */
    fun addScheduleFragments(eventList: List<EventDto>, eventLiveStream: List<EventDto>) {
        fragments.add(LiveScheduleFragment.newInstance(eventList))
        fragments.add(LiveScheduleFragment.newInstance(eventLiveStream))

        notifyDataSetChanged()
    }
}
