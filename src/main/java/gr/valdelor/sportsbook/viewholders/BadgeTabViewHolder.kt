/*
 * Wraps a BadgeTabLayout in a RecyclerView row, appends coupon-styled tabs by title and tracks the
 * last selected position. The accessors are open, and addTab and the listener both go through
 * them, so a subclass override changes both paths.
 */
package gr.valdelor.sportsbook.viewholders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R

import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout

open class BadgeTabViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private var tabLayout: BadgeTabLayout = view.findViewById(R.id.tabs)
    /**
     * Stays -1 until the listener records a selection.
     */
    private var selectedTabPosition = -1

    fun addTab(txt: String){
        // Append an empty tab, then set up the last position with the coupon layout
        getTabLayout().addTab(getTabLayout().newTab())
        // tabCount - 1 is the tab just appended. After two earlier calls tabCount is 3, so index 2
        // is set up.
        getTabLayout().newTab(getTabLayout().tabCount - 1, R.layout.tab_coupon)
            .setTitle(txt)
            .hideBadge()
            .hideVirtualLive()
            .apply()
    }

    open fun setSelectedTabPosition(int: Int){
        selectedTabPosition = int
    }

    open fun getTabLayout(): BadgeTabLayout{
        return tabLayout
    }

    open fun getSelectedTabPosition(): Int{
        return selectedTabPosition
    }

    fun addTabSelectedCallbacks(tabSelectedCallback: Runnable?, tabReselectedCallback: Runnable?) {
        getTabLayout().addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab) {
                setSelectedTabPosition(tab.position)
                tabSelectedCallback?.run()
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                setSelectedTabPosition(tab.position)
                tabReselectedCallback?.run()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
        })
        // Selecting tab 0 fires the new listener at once, so the position becomes 0. If that tab
        // is already current, the reselected callback runs instead, and with no tabs nothing
        // happens.
        val initialTab = getTabLayout().getTabAt(0)
        initialTab?.select()
    }
}
