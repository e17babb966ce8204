/*
 * Shows live events in a two-tab pager: the first tab covers all events and the second only events
 * with a stream. The pager and tab mediator are wired first and the adapter starts empty. The live
 * calendar is then requested, and on success the loader is hidden and the adapter gets both the
 * full list and its streaming subset. The tab titles depend only on the position, not on the data.
 */
package gr.valdelor.sportsbook.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.models.BaseResponse
import gr.valdelor.sportsbook.adapters.LiveScheduleAdapter
import gr.valdelor.sportsbook.controllers.SportsbookApi
import gr.valdelor.sportsbook.models.events.EventDto

class LiveScheduleActivity : BaseActivity() {
    private lateinit var mLoader: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_schedule)
        setLimitsContainer(findViewById(R.id.incl_limits))
        initResponsibleGaming()
        initToolbar()

        val tabLayout = findViewById<TabLayout>(R.id.tabs)
        val viewPager = findViewById<ViewPager2>(R.id.viewpager)

        val adapter: LiveScheduleAdapter = LiveScheduleAdapter(this)

        // The loader must be assigned before the request starts, because the callback reads this
        // lateinit field and would throw if it were still unset.
        mLoader = findViewById(R.id.loader)

        viewPager.adapter = adapter

        // The mediator asks configureTab for each tab's title by position, so the tab labels
        // follow the adapter's page count.
        TabLayoutMediator(tabLayout, viewPager) { tab, position -> configureTab(tab, position) }.attach()

        // Only the success callback is given, and the second argument is null, so the loader is
        // hidden only when a response arrives.
        SportsbookApi<ArrayList<EventDto>>().getLiveCalendar(object : SuccessCallback<BaseResponse<ArrayList<EventDto>>>() { override fun accept(calendarResponse: BaseResponse<ArrayList<EventDto>>) {
            mLoader.visibility = View.GONE
            // The same data list is passed twice: once whole, and once through
            // filterStreamAvailable for the streaming tab.
            adapter.addScheduleFragments(calendarResponse.getData(),
                    filterStreamAvailable(calendarResponse.getData()))
        } }, null)
    }

    /**
     * Builds a new list and leaves the input unchanged, keeping the original order. For example,
     * events [A(stream), B(no stream), C(stream)] give [A, C], and an empty input gives an empty
     * list.
     */
    fun filterStreamAvailable(events: ArrayList<EventDto>): List<EventDto> {
        val result = ArrayList<EventDto>()
        for (event in events) if (event.isStreamAvailable) result.add(event)
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home button goes through onBackPressed, so it closes the screen the
            // same way the system back key does.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so this exit animation replaces the default one.
        overridePendingTransition(R.anim.slide_hold, R.anim.fade_out)
    }

    companion object {

        private fun configureTab(tab: TabLayout.Tab, position: Int) {
            // Position 0 gets the "all" title and every other position gets the live-streaming
            // title.
            tab.text = AppUtils.getString(if (position == 0) R.string.live_schedule___all_caps else R.string.live_schedule___live_streaming_caps)
        }
    }
}
