/*
 * Sets up a row with a clickable category header above a horizontal list of games, showing a
 * CategoryAdapter supplied by the caller. init does all one-time setup: the header click, the
 * hidden product icon, the transparent header background, the horizontal layout manager, no change
 * animations and the row's vertical margins. bindGames only swaps the title and the adapter.
 * Header taps call the listener with no arguments.
 */
package common.viewholders.detailedoffer

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import casino.adapters.CategoryAdapter
import com.kaizengaming.betano.R
import common.helpers.AppUtils

class GameCategoryViewHolder(
        view: View,
        private val listener: OnCategoryClickListener
    ) : RecyclerView.ViewHolder(view) {

    private val root: View
    private val titleHolder: ViewGroup
    private val gamesList: RecyclerView
    private val productIcon: View
    private val titleText: TextView
    private val headerView: View

    init {
        this.root = view
        this.titleHolder = view.findViewById<ViewGroup>(R.id.ll_title_holder)
        this.gamesList = view.findViewById<RecyclerView>(R.id.rv_games)
        this.productIcon = view.findViewById<View>(R.id.iv_product_icon)
        this.titleText = view.findViewById<TextView>(R.id.tv_category_title)
        val tvArrow: View = view.findViewById<View>(R.id.tv_category_arrow)
        // Looks up the same id as titleHolder, so both fields point to the same view.
        this.headerView = view.findViewById<View>(R.id.ll_title_holder)
        titleHolder.isClickable = true
        titleHolder.isFocusable = true
        titleHolder.setOnClickListener(::onHeaderClick)
        // View.foreground exists only from API 23, hence the version check. Setting it to null
        // removes any foreground drawable from the header.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleHolder.foreground = null
        }
        this.productIcon.visibility = View.GONE
        headerView.setBackgroundColor(AppUtils.getColor(android.R.color.transparent))
        this.gamesList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        // Turns off nested scrolling so the horizontal list does not take part in nested scrolling
        // with its parent.
        this.gamesList.isNestedScrollingEnabled = false
        val animator = this.gamesList.itemAnimator
        // Turning off change animations stops item updates from cross-fading. Only
        // SimpleItemAnimator has this switch, hence the type check.
        if (animator is SimpleItemAnimator) {
            animator.supportsChangeAnimations = false
        }
        // Changes the row's own layout params in place, adding a margin of AppUtils.toPx(12) above
        // and below.
        val params = view.layoutParams as RecyclerView.LayoutParams
        params.topMargin = AppUtils.toPx(12)
        params.bottomMargin = AppUtils.toPx(12)
    }

    private fun onHeaderClick(v: View) {
        listener.onClick()
    }

    fun bindGames(textTitle: String, adapter: CategoryAdapter?) {
        // A null adapter returns before anything is set, so the row keeps its previous title and
        // adapter.
        if (adapter == null) return
        titleText.text = textTitle
        gamesList.adapter = adapter
    }

    interface OnCategoryClickListener {
        fun onClick()
    }
}
