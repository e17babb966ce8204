/*
 * Keeps a vertical list and a tab bar in step in both directions. The constructor always attaches
 * a TabScrollListener, so scrolling selects tabs. Picking a tab scrolls the list only while
 * tabListener is registered through setTabSyncEnabled. The adapter maps list positions to tabs,
 * and tabGroupListener maps tabs to list positions.
 */
package gr.valdelor.sportsbook.views

import android.graphics.Typeface
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R

import gr.valdelor.sportsbook.listeners.ValueListener

class TabSyncHelper(
    verticalRecyclerView: RecyclerView,
    horizontalTab: TabLayout,
    tabGroupListener: ValueListener
) {

    /**
     * A single instance is kept so that removeOnTabSelectedListener gets the same object that was
     * added.
     */
    private val tabListener: TabLayout.OnTabSelectedListener

    init {
        attachScrollListener(verticalRecyclerView, horizontalTab)
        tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The title is bolded only when the tab has a custom view containing tv_tab_title.
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.typeface = Typeface.DEFAULT_BOLD
                scrollToGroupIfHidden(verticalRecyclerView, tabGroupListener, tab?.position ?: -1)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tv_tab_title)?.typeface = Typeface.DEFAULT
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                scrollToGroupIfHidden(verticalRecyclerView, tabGroupListener, tab?.position ?: -1)
            }
        }
    }

    /**
     * groupId receives a tab position. For example, if tab 2 resolves to index 14 and item 9 is
     * first fully visible, item 14 is moved to the top edge. If item 14 is already first, nothing
     * moves.
     */
    private fun scrollToGroupIfHidden(view: RecyclerView, listener: ValueListener, groupId: Int) {
        val linearLayoutManager = (view.layoutManager as LinearLayoutManager?)
        val firstGroupVisibleIndex =  linearLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: -1
        val groupIdIndex = listener.resolveValue(groupId)

        // the group could not be resolved to a list position
        if (groupIdIndex < 0) return

        if (firstGroupVisibleIndex != groupIdIndex)
            linearLayoutManager?.scrollToPositionWithOffset(groupIdIndex, 0)
    }

    private fun attachScrollListener(view: RecyclerView, layout: TabLayout) {
        view.addOnScrollListener(TabScrollListener(view, layout))
    }

    /**
     * The listener goes on whichever TabLayout is passed, which need not be the one given to the
     * constructor.
     */
    fun setTabSyncEnabled(dateTab: TabLayout, enable: Boolean) {
        if (enable)
            dateTab.addOnTabSelectedListener(tabListener)
        else
            dateTab.removeOnTabSelectedListener(tabListener)
    }
}
