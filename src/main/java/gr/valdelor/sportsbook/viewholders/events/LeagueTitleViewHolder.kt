/*
 * Binds the title row of a league block: the league name, an expand arrow, and a switch that
 * toggles the block's selected state. init wires the click handlers, sets side margins on the
 * switch holder and loads the header background. bind stores the LeagueBlockViewModel, which
 * onExpandSwitchClick reads and changes, so bind must run before the switch is tapped; otherwise
 * the lateinit field throws. Title clicks report the adapter position, and switch clicks report
 * the position and item count when the block is expanded.
 */
package gr.valdelor.sportsbook.viewholders.events

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.helpers.SuccessCallback
import common.image_processing.ImageLoader
import gr.valdelor.sportsbook.viewModels.LeagueBlockViewModel

class LeagueTitleViewHolder(
    view: View,
    private val blockType: Int,
    titleClickable: Boolean,
    private val toggleListener: OnShowMoreMarketsToggleListener,
    private val clickListener: SuccessCallback<Int>,
    imageUtils: ImageLoader
) : RecyclerView.ViewHolder(view) {

    private val ll_league_title_holder: ViewGroup = view.findViewById(R.id.rl_league_title_holder)
    private val tv_league_title: TextView = view.findViewById(R.id.tv_league_title)
    private val iv_expand_arrow: ImageView = view.findViewById(R.id.iv_expand_arrow)
    private val img_league: ImageView? = view.findViewById(R.id.img_background)
    private val switch_expand_markets: SwitchCompat = view.findViewById(R.id.switch_expand_markets)
    private val ll_expand_markets_holder: ViewGroup = view.findViewById(R.id.ll__expand_markets_holder)

    private lateinit var mBlockViewModel: LeagueBlockViewModel

    init {
        switch_expand_markets.setOnClickListener(this::onExpandSwitchClick)

        if (titleClickable) {
            ll_league_title_holder.setOnClickListener(this::onTitleClick)
            ll_league_title_holder.visibility = View.VISIBLE
        } else {
            ll_league_title_holder.visibility = View.GONE
        }

        val layoutParams = ll_expand_markets_holder.layoutParams as ViewGroup.MarginLayoutParams

        // Block type 7 gets the large generic margin on both sides of the switch holder; every
        // other type gets 0.
        val padding =
            when (blockType) {
                7 -> {
                    AppUtils.getDimension(R.dimen.generic_margin_large).toInt()
                }
                else -> {
                    0
                }
            }

        layoutParams.setMargins(padding, 0, padding, 0)
        ll_expand_markets_holder.layoutParams = layoutParams

        imageUtils.loadResource(view.context, R.drawable.euro_pattern_background_heading, img_league, ImageLoader.ImageTransformation.TOP_RADIUS)
    }

    /**
     * Inverts the block's isSelected flag and copies the new value into isFavorite on each item of
     * the block. The listener is notified only while the block is expanded: with five items at
     * adapter position 2, it receives onShowMoreToggled(2, 5).
     */
    private fun onExpandSwitchClick(view: View) {
        val selected = !mBlockViewModel.isSelected
        mBlockViewModel.isSelected = selected
        val items = mBlockViewModel.getItems()
        for (eventViewModel in items) {
            eventViewModel.isFavorite = selected
        }
        if (mBlockViewModel.isExpanded) {
            toggleListener.onShowMoreToggled(adapterPosition, mBlockViewModel.getItems().size)
        }
    }

    private fun onTitleClick(view: View) {
        clickListener.accept(adapterPosition)
    }

    fun bind(vm: LeagueBlockViewModel) {
        mBlockViewModel = vm
        // Block type 7 shows the block's short name, and every other type shows the full name.
        val title =
            when (blockType) {
                7 -> {
                    vm.leagueBlock.blockShortName
                }
                else -> {
                    vm.leagueBlock.blockName
                }
            }
        // An empty title hides the title text instead of leaving a blank line.
        tv_league_title.visibility = if (AppUtils.isNonEmptyString(title)) View.VISIBLE else View.GONE
        // The switch holder is shown only when the block is both expanded and regular.
        ll_expand_markets_holder.visibility = if (mBlockViewModel.isExpanded && vm.isRegular()) View.VISIBLE else View.GONE
        tv_league_title.text = title
        // The title row's selected state mirrors whether the block is expanded, and the switch
        // mirrors isSelected.
        ll_league_title_holder.isSelected = vm.isExpanded
        switch_expand_markets.isChecked = vm.isSelected
        // Only visible blocks get a clickable title row and the expand arrow.
        if (mBlockViewModel.isVisible) {
            ll_league_title_holder.isClickable = true
            iv_expand_arrow.visibility = View.VISIBLE
        } else {
            ll_league_title_holder.isClickable = false
            iv_expand_arrow.visibility = View.GONE
        }
    }

    interface OnShowMoreMarketsToggleListener {
        fun onShowMoreToggled(position: Int, leagueEventsCount: Int)
    }

}
