/*
 * Shows a floating scroll-to-top button over a RecyclerView once the list is scrolled far enough,
 * and smooth-scrolls back to position 0 when it is tapped. The constructor hooks a scroll
 * listener, inflates the button into the container unless one is supplied, and starts it
 * invisible. Each scroll event goes through onScrolled, which picks the visibility from the list's
 * vertical offset and fades the button in or out. buttonVisible holds the intended state, so
 * repeated events do not restart the fade.
 */
package common.helpers

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.kaizengaming.betano.R
import gr.valdelor.sportsbook.ViewIds

class ScrollToTopHelper(
    private val recyclerView: RecyclerView,
    container: ViewGroup,
    private var threshold: Int,
    private val listener: ScrollToTopListener?,
    scrollButtonView: ViewGroup?
) {
    interface ScrollToTopListener {
        fun onScrollToTop()
    }

    private val scrollButton: View
    private var buttonVisible: Boolean

    init {
        // scroll to top help including button and action
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                this@ScrollToTopHelper.onScrolled(dy)
            }
        })
        if (scrollButtonView == null) {
            val inflater = LayoutInflater.from(container.context)
            // Inflating with attachToRoot false returns the button layout itself rather than the
            // container, and addView then attaches it.
            scrollButton = inflater.inflate(R.layout.scroll_back_to_top_button, container, false)
            container.addView(scrollButton)
        } else {
            scrollButton = scrollButtonView
        }
        scrollButton.visibility = View.INVISIBLE
        buttonVisible = false
        // The button is looked up by id inside scrollButton, so a supplied view must contain that
        // id. The listener is notified before the smooth scroll starts.
        scrollButton.findViewById<FloatingActionButton>(ViewIds.scrollToTopButton)
            .setOnClickListener { view ->
                listener?.onScrollToTop()
                recyclerView.smoothScrollToPosition(0)
            }
    }

    /**
     * Call this every time the list is scrolled
     * @param dy    vertical scroll delta
     */
    fun onScrolled(dy: Int) {
        //Just performance improvement
        if (dy > 0 && buttonVisible) {
            return
        }
        // Together with the check above: scrolling down while shown, or up while hidden, only
        // moves the offset further to the same side of the cutoff. In those cases the offset is
        // not computed at all.
        if (dy < 0 && !buttonVisible) {
            return
        }
        // For example, a threshold of 300 gives a cutoff of 600 px: an offset of 650 shows the
        // button, and 600 or less hides it.
        val verticalOffset = recyclerView.computeVerticalScrollOffset()
        //Show the button once scrolled past twice the threshold
        if (verticalOffset > (threshold * 2) && !buttonVisible) {
            setButtonVisible(true)
        } else if (verticalOffset <= (threshold * 2) && buttonVisible) {
            //Hide the button near the top
            setButtonVisible(false)
        }
    }

    /**
     * The new value is first applied on the next scroll event; the button is not re-checked here.
     */
    fun setThreshold(threshold: Int) {
        this.threshold = threshold
    }

    private fun setButtonVisible(visible: Boolean) {
        if (visible == buttonVisible) {
            return
        }
        val shortAnimTime = AppUtils.getAppResources().getInteger(android.R.integer.config_shortAnimTime)
        buttonVisible = visible
        scrollButton.clearAnimation()
        // Alpha is reset to its start value and the view made visible so the fade also plays when
        // hiding. Only when the fade ends does a hidden button become INVISIBLE.
        scrollButton.alpha = if (visible) 0f else 1f
        scrollButton.visibility = View.VISIBLE
        scrollButton.animate()
            .setDuration(shortAnimTime.toLong())
            .alpha(if (visible) 1f else 0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    scrollButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
                }
            })
    }
}
