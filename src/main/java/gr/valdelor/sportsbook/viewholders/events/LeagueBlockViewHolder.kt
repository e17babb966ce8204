/*
 * Binds the header of a league block: a title, an icon and sport tabs that appear only for block
 * types 1 and 2, plus optional market filter chips. Tab and chip selections are forwarded to
 * OnLeagueBlockViewHolderActionListener, and each one calls onSelectionCleared before the
 * selection callback. Tabs are set up once in init, while bindMarketFilters runs per bind with the
 * chip index to select.
 */
package gr.valdelor.sportsbook.viewholders.events

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.models.LeagueIdDto
import gr.valdelor.sportsbook.ui.widgets.BadgeTabLayout
import gr.valdelor.sportsbook.views.FilterChipGroup

/**
 * Any blockType other than 1 or 2 leaves the title holder and the tabs as the layout defines them,
 * with no tab listener attached.
 */
class LeagueBlockViewHolder(
    private val rootView: View,
    private val league: LeagueIdDto,
    private val blockType: Int,
    private val listener: OnLeagueBlockViewHolderActionListener
) : RecyclerView.ViewHolder(rootView) {

    private val titleHolder: LinearLayout = rootView.findViewById(R.id.ll_title_holder)
    private val titleText:   TextView     = rootView.findViewById(R.id.tv_title)
    private val titleIcon:   ImageView    = rootView.findViewById(R.id.iv_title)
    val tabsNavigation: BadgeTabLayout = rootView.findViewById(R.id.tabs_navigation)

    /**
     * Callbacks through which this header reports sport tab changes, market chip choices and the
     * clearing of a previous selection.
     */
    interface OnLeagueBlockViewHolderActionListener {
        fun onMarketSelected(marketId: Int)
        fun onTabSelected(state: TabLayout.Tab)
        fun onSelectionCleared()
    }

    init {
        when (blockType) {
            1 -> showTitle(R.string.special_bet_title, R.drawable.ic_specials_title)
            2 -> showTitle(R.string.competition_winners, R.drawable.ic_winners_title)
        }
    }

    private fun showTitle(titleRes: Int, iconRes: Int) {
        titleHolder.visibility = View.VISIBLE
        tabsNavigation.visibility = View.VISIBLE           // also show the tabs when title is shown
        titleText.setText(titleRes)
        titleIcon.setImageResource(iconRes)
        setupTabs()
    }

    /**
     * The listener is added before tab 0 is selected, so that selection can reach the listener if
     * it changes the current tab.
     */
    private fun setupTabs() {
        tabsNavigation.populateSports(league.availableSports)
        tabsNavigation.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The old selection is cleared first, so the listener never applies a new tab on
                // top of a stale selection.
                listener.onSelectionCleared()
                listener.onTabSelected(tab)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) { /* no-op */ }
            override fun onTabReselected(tab: TabLayout.Tab) {
                if (tab.position == tabsNavigation.selectedTabPosition) return
                listener.onTabSelected(tab)
            }
        })
        tabsNavigation.getTabAt(0)?.select()
    }

    /**
     * Shows the market filter chips only when the league has more than one market tab.
     */
    fun bindMarketFilters(selectedIndex: Int) {
        val filtersContainer = itemView.findViewById<View>(R.id.fl_filters)
        val filtersView      = itemView.findViewById<View>(R.id.ll_filters)

        // This local object shadows the listener field, which is why its callbacks reach the field
        // through the qualified this.
        val listener = object : FilterChipGroup.FilterSelectionListener {
            override fun onTabSelected(index: Int) {
                this@LeagueBlockViewHolder.listener.onSelectionCleared()
                this@LeagueBlockViewHolder.listener.onMarketSelected(index)
            }
            override fun onFilterSelected(groupIndex: Int, itemIndex: Int) { /* no-op */ }
        }

        val textColor = ContextCompat.getColorStateList(rootView.context, R.color.chip_text_state)
        val chipGroup = FilterChipGroup(
            filtersView,
            listener,
            1,
            textColor,
            ""
        )

        val tabs = league.marketTabs
        // A null or empty list, or one with a single tab, hides the chip container. With two or
        // more tabs the container is shown, the chips are filled, and the chip at selectedIndex is
        // selected.
        if (tabs.isNullOrEmpty() || tabs.size == 1) {
            filtersContainer.visibility = View.GONE
            return
        }

        filtersContainer.visibility = View.VISIBLE
        chipGroup.setTabs(league.marketTabs)
        chipGroup.selectChild(selectedIndex)
    }
}
