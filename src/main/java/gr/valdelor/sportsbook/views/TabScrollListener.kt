/*
 * Moves a TabLayout's selection to follow a vertical RecyclerView as it scrolls. On each scroll
 * callback it takes the first completely visible item and asks the adapter to map that position to
 * a tab index. It then selects that tab if it differs from the current one and is in range.
 */
package gr.valdelor.sportsbook.views

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout

import gr.valdelor.sportsbook.listeners.ValueListener

class TabScrollListener internal constructor(
    private val verticalRecyclerView: RecyclerView,
    private val horizontalTab: TabLayout
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Idle-state callbacks are skipped, so only dragging or settling scrolls change the tab.
        if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) return

        val linearLayoutManager: LinearLayoutManager? = verticalRecyclerView.layoutManager as LinearLayoutManager?
        val firstGroup = linearLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
        // A value of -1 means there is no layout manager or no fully visible item.
        if (firstGroup < 0) return

        val selectedTab = horizontalTab.selectedTabPosition
        // The adapter must implement ValueListener. Here resolveValue maps a list
        // position to a tab position.
        val tabPosition = (verticalRecyclerView.adapter as ValueListener).resolveValue(firstGroup)

        if (selectedTab < 0) return

        // Selecting here fires the tab layout's selection listeners, including TabSyncHelper's
        // when it is enabled, and that listener may scroll the list to the tab's group.
        if (tabPosition != selectedTab && isValidIndex(tabPosition, horizontalTab.tabCount))
            horizontalTab.getTabAt(tabPosition)?.select()

    }

    private fun isValidIndex(tabPosition: Int, count: Int) =
        tabPosition in 0 until count

}
