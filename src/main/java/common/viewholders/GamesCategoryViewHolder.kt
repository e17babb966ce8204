/*
 * Shows one category row: a title bar with an optional product icon, subtitle and arrow above a
 * horizontal list of games. The constructor sets up the list once, and bind swaps in the given
 * adapter and restores a scroll position. When the list stops scrolling, the row's adapter
 * position and the first fully visible item index go to OnScrollListener, and that index can be
 * fed back as scrollPosition on a later bind. Arrow clicks report the row position to
 * OnItemClickListener.
 */
package common.viewholders

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.kaizengaming.betano.R
import common.adapters.SimilarOffersAdapter
import common.helpers.AppUtils

class GamesCategoryViewHolder(
    itemView: View,
    private val listener: GamesCategoryViewHolder.OnItemClickListener?,
    private val scrollListener: GamesCategoryViewHolder.OnScrollListener?
) : RecyclerView.ViewHolder(itemView) {

    private val gamesList: RecyclerView = itemView.findViewById(R.id.rv_games)
    private val productIcon: ImageView = itemView.findViewById(R.id.iv_product_icon)
    private val title: TextView = itemView.findViewById(R.id.tv_category_title)
    private val subTitle: TextView = itemView.findViewById(R.id.tv_category_subtitle)
    private val arrow: ImageView = itemView.findViewById(R.id.tv_category_arrow)
    private val titleHolder: View = itemView.findViewById(R.id.ll_title_holder)

    init {
        arrow.setOnClickListener { v -> onArrowClick(v) }
        titleHolder.setBackgroundColor(AppUtils.getColor(R.color.g900))
        subTitle.visibility = View.VISIBLE
        gamesList.layoutManager = LinearLayoutManager(
            itemView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Keeps the horizontal list from passing nested scroll events to an enclosing scrolling
        // parent.
        gamesList.isNestedScrollingEnabled = false
        val itemAnimator = gamesList.itemAnimator
        if (itemAnimator is SimpleItemAnimator) {
            // Stops change animations, so items updated in place are redrawn without a cross-fade.
            itemAnimator.supportsChangeAnimations = false
        }
        gamesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reports only once scrolling settles, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager = gamesList.layoutManager as LinearLayoutManager
                    scrollListener?.onScrolled(
                        adapterPosition,
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    )
                }
            }
        })
        // The cast requires the item view to already carry RecyclerView layout params, as it does
        // when inflated with the RecyclerView as its parent.
        val params = itemView.layoutParams as RecyclerView.LayoutParams
        params.topMargin = AppUtils.toPx(12)
        params.bottomMargin = AppUtils.toPx(12)
    }

    private fun onArrowClick(v: View) {
        listener?.onItemClick(adapterPosition)
    }

    /**
     * Any key other than the three listed gets the fantasy icon.
     */
    private fun getIconDrawable(type: String): Drawable =
        when (type) {
            "casino" -> AppUtils.getDrawable(R.drawable.ic_offers_casino_chip)
            "sportsbook" -> AppUtils.getDrawable(R.drawable.ic_offers_sportsbook)
            "virtuals" -> AppUtils.getDrawable(R.drawable.ic_offers_virtuals)
            else -> AppUtils.getDrawable(R.drawable.ic_offers_fantasy)
        }

    fun bind(
        key: String,
        title: String,
        subtitle: String,
        scrollPosition: Int,
        adapter: SimilarOffersAdapter,
        shouldShowInfo: Boolean
    ) {
        // When false, the subtitle made visible in init is hidden again.
        if (shouldShowInfo) {
            productIcon.visibility = View.VISIBLE
            subTitle.visibility = View.VISIBLE
            arrow.visibility = View.VISIBLE
            productIcon.setImageDrawable(getIconDrawable(key))
            subTitle.text = subtitle

        } else {
            productIcon.visibility = View.GONE
            subTitle.visibility = View.GONE
            arrow.visibility = View.GONE
        }
        this.title.text = title
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, so a
        // saved -1 leaves the list where it is.
        if (scrollPosition > -1) {
            gamesList.scrollToPosition(scrollPosition)
        }
        gamesList.adapter = adapter
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    interface OnScrollListener {
        fun onScrolled(itemIndex: Int, firstVisibleIndex: Int)
    }
}
