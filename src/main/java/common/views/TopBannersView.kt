/*
 * Inflates a banner layout without attaching it and wraps its horizontal recycler list. Callers
 * supply the layout manager, snap helper and adapter, toggle visibility, scroll to an item and
 * clear cached rows. A scroll listener added at construction reports to every registered
 * PositionListener whenever scrolling settles. It passes the first fully visible item position.
 * scrollToPosition and the listener both cast the layout manager to LinearLayoutManager, so
 * setLayoutManagerAndAdapter must run before either is used.
 */
package common.views

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.kaizengaming.betano.R
import common.adapters.BannerAdapter
import common.views.common.BaseListenerView
import gr.valdelor.sportsbook.ViewIds

/**
 * listeners is inherited from BaseListenerView and holds the PositionListener instances notified
 * on settle.
 */
class TopBannersView(activity: Activity?, private val inflater: LayoutInflater, container: ViewGroup?) : BaseListenerView<TopBannersView.PositionListener, Void>() {

    override fun getRootView(): View = rootView

    /**
     * Inflated with attachToRoot false, so the caller adds getRootView() to a parent. Property
     * initialisers and init blocks run in source order, so this is set before the init block below
     * reads it.
     */
    private val rootView: View = inflater.inflate(R.layout.top_banners_view_layout, container, false)


    fun clearAdapter() {
        // Dropping the adapter detaches all rows. The safe call makes this a no-op if the list id
        // is absent.
        rootView.findViewById<RecyclerView>(ViewIds.topBannersList)?.adapter = null
    }

    fun hideBanners() {
        val banners = rootView.findViewById<RecyclerView>(ViewIds.topBannersList)
        // Only a VISIBLE list is hidden, so an INVISIBLE one is left as is.
        if (banners != null && banners.visibility == View.VISIBLE) {
            rootView.findViewById<RecyclerView>(ViewIds.topBannersList)?.visibility = View.GONE
        }
    }

    fun clearRecycledViews() {
        // Emptying the pool means later binds create fresh row views instead of reusing cached
        // ones.
        rootView.findViewById<RecyclerView>(ViewIds.topBannersList).recycledViewPool.clear()
    }

    fun scrollToPosition(position: Int) {
        val llm = rootView.findViewById<RecyclerView>(ViewIds.topBannersList).layoutManager as LinearLayoutManager
        // findFirstCompletelyVisibleItemPosition returns -1 when no item is fully visible, so in
        // that case the scroll always happens. It is skipped only when the requested item is
        // already the first fully shown.
        if (llm.findFirstCompletelyVisibleItemPosition() != position) {
            rootView.findViewById<RecyclerView>(ViewIds.topBannersList)?.scrollToPosition(position)
        }
    }

    init {
        val banners = rootView.findViewById<RecyclerView>(ViewIds.topBannersList)
        banners?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Reporting only on IDLE gives one callback per drag or fling. With a snap helper
                // this is after the snap finishes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    listeners.forEach {
                        val llm = recyclerView.layoutManager as LinearLayoutManager
                        it.onPositionChanged(llm.findFirstCompletelyVisibleItemPosition())
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

            }
        })
    }

    fun setBackgroundResource(resId: Int) {
        rootView.findViewById<RecyclerView>(ViewIds.topBannersList)?.setBackgroundResource(resId)
    }

    fun setLayoutManagerAndAdapter(mLayoutManager: LinearLayoutManager, snapHelper: LinearSnapHelper?, adapter: BannerAdapter?) {
        val banners = rootView.findViewById<RecyclerView>(ViewIds.topBannersList)
        banners.layoutManager = mLayoutManager
        // A null helper leaves the list scrolling freely without snapping to items.
        snapHelper?.attachToRecyclerView(banners)
        banners.adapter = adapter
    }

    fun showBanners() {
        val banners = rootView.findViewById<RecyclerView>(ViewIds.topBannersList)
        // Only a GONE list is shown, mirroring hideBanners. An INVISIBLE list stays invisible.
        if (banners == null || banners.visibility != View.GONE) return
        rootView.findViewById<RecyclerView>(ViewIds.topBannersList)?.visibility = View.VISIBLE
    }

    /**
     * Receives the settled position, which can be -1 if no banner is fully visible.
     */
    interface PositionListener {
        fun onPositionChanged(position: Int)
    }
}
