/*
 * Shows offers in a horizontal ViewPager2 that advances every 5 seconds, with one ProgressBar per
 * offer that fills over the same 5 seconds. setOffers is the entry point: it stops the timer,
 * resets state, binds the adapter, sizes the indicator row and starts the timer when there are at
 * least two offers. Each timer tick runs on a background Timer thread and is posted to the main
 * looper, and the page-change callback keeps currentPosition and the highlighted bar in step. A
 * drag or an indicator tap sets paused, which blocks auto-scroll until the next setOffers.
 * Lifecycle ON_START and ON_STOP resume and stop it, and the views used here are looked up in
 * onFinishInflate.
 */
package common.widgets

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.viewpager2.widget.ViewPager2
import com.kaizengaming.betano.R
import common.adapters.BetAdCarouselAdapter
import common.image_processing.ImageLoader
import gr.valdelor.sportsbook.models.BetAdUnifiedOfferDto
import gr.valdelor.sportsbook.models.UnifiedOfferActionDto
import java.util.Timer
import java.util.TimerTask

class Carousel constructor(
        context: Context,
        attrs: AttributeSet?,
) : FrameLayout(context, attrs), LifecycleObserver {

    companion object

    interface OnOfferActionListener {
        fun onOfferAction(actionDto: UnifiedOfferActionDto, offerId: String?)
    }

    private lateinit var pageIndicatorsViewHolder: LinearLayout
    private lateinit var topAdapter: BetAdCarouselAdapter
    private lateinit var viewPager: ViewPager2
    private lateinit var pageIndicator: PageIndicator
    /**
     * Holds the list last passed to setOffers, which is also the list handed to the adapter, so
     * its indices are the ones updateOffer sends to the adapter.
     */
    private val offers: ArrayList<BetAdUnifiedOfferDto> = arrayListOf()

    /**
     * Cached offers.size, used to wrap positions and as the divisor in updateIndicator.
     */
    private var offerCount = 0

    private var timer: Timer? = null
    private var currentPosition = 0
    /**
     * Set only by pauseAutoScroll and cleared only by setOffers, so a user drag or tap stops
     * auto-scroll until new offers arrive.
     */
    private var paused = false
    /**
     * Guards startTimer and cancelTimer so a second start does not schedule a second task and a
     * second cancel does nothing.
     */
    private var timerRunning = false

    var listener: OnOfferActionListener? = null

    init {
        inflateLayout(context)
    }

    private fun bindViews() {
        viewPager = findViewById(R.id.vp_top_offers)
        pageIndicatorsViewHolder = findViewById(R.id.ll_indicators)
    }

    /**
     * A cancelled java.util.Timer cannot schedule again, which is why startTimer creates a new
     * Timer each time.
     */
    private fun cancelTimer() {
        if (!timerRunning) return
        timerRunning = false
        timer?.cancel()
        timer?.purge()
    }

    private fun inflateLayout(context: Context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.widget_carousel, this, true)
    }

    /**
     * The adapter is created once, and later calls keep the first ImageLoader; the bridge reads
     * listener at click time, so reassigning listener later still takes effect.
     */
    private fun setupAdapter(imageUtils: ImageLoader) {
        if (::topAdapter.isInitialized) return

        topAdapter = BetAdCarouselAdapter(imageUtils, object : BetAdCarouselAdapter.BetAdActionListener {
            override fun onOfferAction(actionDto: UnifiedOfferActionDto, offerId: String) {
                listener?.onOfferAction(actionDto, offerId)
            }
        }, true)

        viewPager.adapter = topAdapter
    }

    private fun setupPageIndicator() {
        pageIndicator = PageIndicator(pageIndicatorsViewHolder)
    }

    private fun setupPageListener() {
        viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(position: Int) {
                super.onPageScrollStateChanged(position)
                // The value compared is the scroll state. Settling at or past offerCount jumps
                // back to page 0 without animation, and any drag pauses auto-scroll.
                when (position) {
                    ViewPager2.SCROLL_STATE_IDLE -> {
                        if (viewPager.currentItem >= offerCount) {
                            scrollTo(0, instant = true, smooth = false)
                        }
                    }
                    ViewPager2.SCROLL_STATE_DRAGGING -> pauseAutoScroll()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Positions at or past offerCount are left to the idle handler above, which wraps
                // them.
                if (position >= offerCount) return
                updateIndicator(position)
            }
        })
    }

    /**
     * Besides stopping the timer, stopAnimation disables the bar animation, so later highlights
     * show a full bar until setCount re-enables it.
     */
    private fun pauseAutoScroll() {
        cancelTimer()
        pageIndicator.stopAnimation()
        paused = true
    }

    /**
     * Reached from an indicator tap, so a tap also pauses auto-scroll for good.
     */
    private fun selectPage(position: Int) {
        pauseAutoScroll()
        pageIndicator.resetCurrent()
        scrollTo(position, instant = true)
    }

    /**
     * Clears the old bar before storing the new index. The modulo keeps currentPosition in 0 until
     * offerCount, so position 5 with 4 offers highlights index 1.
     */
    private fun updateIndicator(position: Int) {
        pageIndicator.resetCurrent()
        currentPosition = position % offerCount
        pageIndicator.highlightIndicator(currentPosition)
    }

    /**
     * If paused, the bar was already stopped and is left as is. Unlike pauseAutoScroll, this
     * leaves paused false, so ON_START can resume.
     */
    private fun stopAutoScroll() {
        if (!paused) pageIndicator.resetCurrent()
        cancelTimer()
    }

    /**
     * Restarts the timer and animates the current bar from zero.
     */
    private fun resumeAutoScroll() {
        if (!canAutoScroll()) return

        startTimer()
        pageIndicator.highlightIndicator(currentPosition)
    }

    /**
     * The first tick comes 5000 ms after start and the rest follow every 5000 ms. Each tick moves
     * one page past currentPosition.
     */
    private fun startTimer() {
        if (timerRunning) return
        timerRunning = true
        timer = Timer()
        timer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                Handler(Looper.getMainLooper()).post {
                    if (currentPosition == -1) return@post
                    scrollTo(currentPosition + 1)
                }
            }
        }, 5000, 5000)
    }

    /**
     * When the pager is already on the target, selecting it again fires no onPageSelected, so the
     * indicator is updated directly. An instant move skips animation when there are no offers or
     * when the target equals the current item modulo offerCount: from item 4 with 4 offers, moving
     * to 0 jumps without animation. Otherwise the smooth argument decides.
     */
    private fun scrollTo(position: Int, instant: Boolean = false, smooth: Boolean = true) {
        val currentItem = viewPager.currentItem
        if (currentItem != position) {
            when {
                !instant -> viewPager.setCurrentItem(position, smooth)
                offerCount == 0 || position == currentItem % offerCount -> viewPager.setCurrentItem(position, false)
                else -> viewPager.setCurrentItem(position, smooth)
            }
        } else updateIndicator(position)
    }

    /**
     * An empty list only hides the pager, and the adapter keeps whatever it last held.
     */
    private fun bindOffers(list: List<BetAdUnifiedOfferDto>, imageUtils: ImageLoader) {
        if (list.isEmpty()) {
            viewPager.visibility = View.GONE
            return
        }
        viewPager.visibility = View.VISIBLE
        setupAdapter(imageUtils)
        topAdapter.setOffers(list)
    }

    /**
     * A single offer never auto-advances.
     */
    private fun canAutoScroll(): Boolean {
        if (paused) return false
        if (offers.size < 2) return false
        return true
    }

    /**
     * Matches the first offer with this offerId and ignores unknown ids. The stored entry in
     * offers is not replaced. topAdapter must already exist, which requires an earlier setOffers
     * with a non-empty list.
     */
    fun updateOffer(offerId: String, offerData: BetAdUnifiedOfferDto) {
        val offerIndex = offers.indexOfFirst { it.offerId == offerId }
        if (offerIndex < 0) return

        topAdapter.updateOffer(offerData, offerIndex)
    }

    /**
     * The timer is stopped before the data changes, so no tick scrolls over the old list. For
     * example, 3 offers give 3 visible bars and a running timer, 1 offer hides the bars and starts
     * no timer, and null hides the pager.
     */
    fun setOffers(list: List<BetAdUnifiedOfferDto>?, imageUtils: ImageLoader) {
        stopAutoScroll()
        offers.clear()
        if (list?.isNotEmpty() == true) {
            offers.addAll(list)
        }
        offerCount = offers.size
        paused = false
        currentPosition = 0
        bindOffers(offers, imageUtils)
        pageIndicator.setCount(offerCount)

        if (offers.isNotEmpty()) {
            scrollTo(0, instant = true, smooth = false)
            if (canAutoScroll()) startTimer()
        }
    }

    /**
     * Stops the Timer so its thread does not keep posting scrolls after the view is detached.
     */
    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()

        setupPageIndicator()
        setupPageListener()
    }

    /**
     * These handlers fire only if the carousel has been added as an observer to a Lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onLifeCycleOwnerStarted() {
        if (offers.isNotEmpty()) {
            resumeAutoScroll()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onLifeCycleOwnerStopped() {
        if (offers.isNotEmpty()) {
            stopAutoScroll()
        }
    }

    /**
     * Each child of the container is a ProgressBar for one offer. A single animator is shared
     * across the bars, and visible turns every public method into a no-op when there are fewer
     * than two offers.
     */
    private inner class PageIndicator(private val container: LinearLayout) {

        private var progress = 0

        private var selectedIndex = 0
        private var progressAnimator: ValueAnimator? = null
        private var animationEnabled = true
        private var visible = true

        private fun startProgressAnimation(progressBar: ProgressBar) {
            progressAnimator = ValueAnimator.ofInt(0, 100).apply {
                setTarget(progressBar)
                // The duration covers only the remaining share of 5000 ms: a stored progress of 40
                // gives 3000 ms. highlightIndicator resets progress to 0 first, so its calls run
                // the full 5000 ms.
                duration = (5000 * (1 - (progress / 100f))).toLong()
                addUpdateListener {
                    progress = it.animatedValue as Int
                    progressBar.progress = it.animatedValue as Int
                }
                addListener(object : Animator.AnimatorListener {

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }

                    // ValueAnimator calls onAnimationEnd after a cancel as well. Unless paused, it
                    // keeps the partial value, or 0 once the value has reached 99, and empties the
                    // bar.
                    override fun onAnimationEnd(animation: Animator) {
                        if (paused) return

                        progress = if ((animation as ValueAnimator).animatedValue as Int >= 99) {
                            0
                        } else {
                            animation.animatedValue as Int
                        }
                        progressBar.progress = 0
                    }
                })
            }
            progressAnimator?.start()
        }

        fun stopAnimation() {
            if (!visible) return
            animationEnabled = false
            progressAnimator?.cancel()
        }

        /**
         * An out-of-range index is ignored. Otherwise the bar either animates from zero or, with
         * animation disabled, is shown full.
         */
        fun highlightIndicator(index: Int) {
            if (!visible) return
            if (index >= 0 && index < container.childCount) {
                selectedIndex = index
                progress = 0
                val progressBar = container.getChildAt(index) as ProgressBar
                if (animationEnabled) startProgressAnimation(progressBar) else progressBar.progress = 100
            }
        }

        /**
         * Re-enables animation and makes the row match count. Surplus rows are removed from the
         * end. The do-while adds rows until there are count: with 1 child and count 4, i goes 2,
         * 3, 4 and three rows are inflated. Every row is then zeroed and taps select its own
         * index.
         */
        fun setCount(count: Int) {
            selectedIndex = 0
            progress = 0
            animationEnabled = true
            if (count < 2) {
                container.visibility = View.GONE
                visible = false
                return
            }
            container.visibility = View.VISIBLE
            visible = true
            if (container.childCount > count) container.removeViews(count, (container.childCount - count)) else {
                if (container.childCount < count) {
                    var i = container.childCount
                    do {
                        i++
                        LayoutInflater.from(container.context).inflate(R.layout.row_top_offer_indicator, container, true)
                    } while (i < count)
                }
            }

            for (index in 0 until container.childCount) {
                val child = container.getChildAt(index)
                (child as ProgressBar).progress = 0
                child.setOnClickListener {
                    selectPage(index)
                }
            }
        }

        fun resetCurrent() {
            if (!visible) return
            resetIndicator(selectedIndex)
        }

        /**
         * This cancels the shared animator whatever index is passed.
         */
        fun resetIndicator(index: Int) {
            if (!visible) return
            if (index >= 0 && index < container.childCount) {
                val progressBar = container.getChildAt(index)
                (progressBar as ProgressBar).progress = 0
                progressAnimator?.cancel()
            }
        }
    }
}
