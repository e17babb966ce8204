/*
 * Fills a LinearLayout with selectable chips, either filters or market tabs, and keeps one chip
 * selected at a time. Each chip's click listener records the selection, deselects its siblings
 * through setSelectedChild and then notifies the FilterSelectionListener. setFilters and setTabs
 * both clear the container first. Filter chips write their child index back into
 * FilterModel.position, and the click handler compares this with selectedPosition to ignore repeat
 * taps. Chip backgrounds depend on chipStyle and on whether BetslipManager reports the event as
 * selected.
 */
package gr.valdelor.sportsbook.views

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.widgets.SelectableFrameLayout
import gr.valdelor.sportsbook.helpers.BetslipManager
import gr.valdelor.sportsbook.models.FilterModel
import gr.valdelor.sportsbook.models.MarketTabDto

class FilterChipGroup(
    parentView: View,
    filterSelectedImpl: FilterSelectionListener,
    private val chipStyle: Int,
    private val chipTextColor: ColorStateList?,
    private val eventId: String,
) {
    interface FilterSelectionListener {
        fun onFilterSelected(
            filterId: Int,
            filterPosition: Int,
        )

        fun onTabSelected(tabId: Int)
    }

    private val container: LinearLayout
    private var selectedId: Int = 0
    /**
     * Both fields default to 0, so after construction or reset a tap on the chip at index 0 is
     * ignored as a repeat until another chip has been chosen.
     */
    private var selectedPosition: Int = 0
    private val selectionListener: FilterSelectionListener
    private val filterMap: MutableMap<Int, FilterModel> = HashMap()

    fun reset() {
        selectedId = 0
        selectedPosition = 0
        filterMap.clear()
        container.removeAllViews()
    }

    val currentSelectedId: Int
        get() = selectedId

    val currentSelectedPosition: Int
        get() = selectedPosition

    /**
     * Out-of-range indexes are ignored, and unlike a tap this neither updates selectedId or
     * selectedPosition nor notifies the listener.
     */
    fun selectChild(selectedIndex: Int) {
        if (selectedIndex >= 0 && selectedIndex < container.childCount) {
            val child = container.getChildAt(selectedIndex)
            child.isSelected = true
            setSelectedChild(selectedIndex)
        }
    }

    fun setFilters(allFilters: ArrayList<FilterModel>) {
        if (this.container.context == null) {
            return
        }
        // An empty list hides the group but keeps the old chips and the old selection.
        if (allFilters.isEmpty()) {
            this.container.visibility = View.GONE
            return
        }
        this.container.visibility = View.VISIBLE
        this.container.removeAllViews()
        var hasChecked = false
        for (i in allFilters.indices) {
            val filter = allFilters[i]
            val chipLayout =
                addFilterChip(filter)
            chipLayout.isSelected = if ((filter.isChecked)) true else false
            // Every checked filter overwrites the selection, so with several checked the last one
            // wins, while all of them stay marked selected.
            if (filter.isChecked) {
                selectedId = filter.id
                selectedPosition = filter.position
            }
            hasChecked = hasChecked or filter.isChecked
        }

        // Fall back to the first chip when no filter is pre-checked
        if (!hasChecked) {
            // performClick runs the chip's own listener, which notifies selectionListener.
            // selectedPosition is cleared first so that listener does not return early.
            selectedPosition = -1
            container.getChildAt(0).performClick()
        }
    }

    /**
     * Unlike setFilters, an empty list leaves the container visible and empty, and selectedId is
     * not taken from the current-tab flags.
     */
    fun setTabs(marketTabs: ArrayList<MarketTabDto>) {
        if (this.container.context == null) {
            return
        }
        this.container.removeAllViews()
        for (i in marketTabs.indices) {
            val tabDto = marketTabs[i]
            val chipLayout = addTabChip(tabDto, i)
            chipLayout.isSelected = true == marketTabs[i].getCurrentTab()
        }
    }

    private fun addFilterChip(filterItem: FilterModel): View {
        val chipLayout = createChip(filterItem.name)
        chipLayout.setOnClickListener {
            // Tapping the filter that is already selected does nothing and sends no callback.
            if (selectedPosition == filterItem.position) {
                return@setOnClickListener
            }
            selectedId = filterItem.id
            selectedPosition = filterItem.position
            chipLayout.setSelected(true)
            setSelectedChild(selectedPosition)
            selectionListener.onFilterSelected(selectedId, selectedPosition)
        }
        this.container.addView(chipLayout)
        // The index is read after addView, so the model's position matches the child index that
        // setSelectedChild later uses.
        val indexOfChild: Int = container.getChildCount() - 1
        filterItem.position = indexOfChild
        return chipLayout
    }

    private fun addTabChip(tabDto: MarketTabDto, tabIndex: Int): SelectableFrameLayout {
        val chipLayout: SelectableFrameLayout = createChip(tabDto.getTabName())
        chipLayout.setOnClickListener(View.OnClickListener { view: View? ->
            chipLayout.setSelected(true)
            // Tab taps set selectedId to the index but leave selectedPosition unchanged, and a
            // repeat tap on the current tab still notifies the listener.
            selectedId = tabIndex
            setSelectedChild(tabIndex)
            selectionListener.onTabSelected(tabIndex)
        })
        this.container.addView(chipLayout)
        return chipLayout
    }

    /**
     * This clears isSelected on every child except selectedIndex and never sets that child itself,
     * so callers select it first.
     */
    private fun setSelectedChild(selectedIndex: Int) {
        val childCount = this.container.childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                if (i != selectedIndex) {
                    this.container.getChildAt(i).setSelected(false)
                }
            }
        }
    }

    /**
     * The inflated row_market_filter root must be a SelectableFrameLayout containing tv_filter, or
     * the cast or the lookup fails.
     */
    private fun createChip(label: String): SelectableFrameLayout {
        val chipView: SelectableFrameLayout =
            LayoutInflater.from(container.context).inflate(
                R.layout.row_market_filter,
                container,
                false,
            ) as SelectableFrameLayout
        val chipLabel = chipView.findViewById<TextView>(R.id.tv_filter)
        chipLabel.text = label
        chipLabel.setTextColor(chipTextColor)
        chipView.background = createChipBackground()
        return chipView
    }

    private fun createChipBackground(): Drawable? {
        // Styles 0 and 1 differ only in the unselected background: both use bg_filter_light_mc
        // when eventId is non-blank and selected in BetslipManager, and any other style gets a
        // null background.
        when (chipStyle) {
            0 -> {
                return if (eventId.isNotBlank() &&
                    BetslipManager.getInstance().isSelected(eventId)
                ) {
                    AppUtils.getDrawable(R.drawable.bg_filter_light_mc)
                } else {
                    AppUtils.getDrawable(R.drawable.bg_filter_dark)
                }
            }

            1 -> {
                return if (eventId.isNotBlank() &&
                    BetslipManager.getInstance().isSelected(eventId)
                ) {
                    AppUtils.getDrawable(R.drawable.bg_filter_light_mc)
                } else {
                    AppUtils.getDrawable(R.drawable.bg_filter_light)
                }
            }

            else -> return null
        }
    }

    /**
     * The cast throws if parentView is not a LinearLayout.
     */
    init {
        this.container = parentView as LinearLayout
        this.selectionListener = filterSelectedImpl
    }
}
