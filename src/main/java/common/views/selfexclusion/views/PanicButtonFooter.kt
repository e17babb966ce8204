/*
 * Implements a press-and-hold panic control for self-exclusion. Holding the action area fills a
 * clip layer of its background frame by frame, and a hold that reaches the maximum level sends
 * onCancel to every registered action listener and then detaches touch handling. onTouch sets the
 * pressed flag and starts the TimeAnimator. Each animator frame copies progress into the drawable
 * level, then either advances it or, once the area is released, clears the fill and stops the
 * animator. A separate tap on the action icon sends onConfirm, and the state listener hears every
 * press, release and completed hold.
 */
package common.views.selfexclusion.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.TimeAnimator
import android.annotation.SuppressLint
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import common.views.common.BaseListenerView
import common.views.selfexclusion.interfaces.SelfExclusionView
import gr.valdelor.sportsbook.ViewIds
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
class PanicButtonFooter(
    private val inflater: LayoutInflater,
    container: ViewGroup?
) : BaseListenerView<SelfExclusionView.ActionListener, Void>(), SelfExclusionView, TimeAnimator.TimeListener, View.OnTouchListener {

    private val rootView = inflater.inflate(R.layout.row_panic_button_footer, container, false)

    private val actionContainer = rootView.findViewById<ConstraintLayout>(R.id.action_view)
    /**
     * Assumes the layout's background is a LayerDrawable; any other drawable type fails this cast
     * at construction.
     */
    private val actionContainerBackground = actionContainer.background as LayerDrawable
    /**
     * Its level, set from progress on each frame, controls how much of the fill layer is shown.
     */
    private val actionContainerClipDrawable = actionContainerBackground.findDrawableByLayerId(R.id.panic_button_clip_drawable)

    private var listener: SelfExclusionView.StateListener? = null

    /**
     * Fill amount in drawable-level units, from 0 up to maxLevel; reset to 0 only when a new hold
     * starts the animator.
     */
    private var progress = 0
    private var pressed = false
    /**
     * Set when a hold completes; the next setLoading(true) uses it to fade the content back in and
     * then clears it.
     */
    private var finished = false
    private val maxLevel = 10100
    private var increaseBy = 1000
    private val fadeDuration = 1000L
    private val yesConfirmDuration = 3000L
    private val animation = TimeAnimator().also { it.setTimeListener(this) }

    private var step: Int? = null


    init {
        actionContainer.findViewById<AppCompatImageView>(ViewIds.action_icon).setOnClickListener {
            for (actionListener in listeners) {
                actionListener.onConfirm()
            }
        }
        // With the current values, 1000 * 1000 / (1000 + 3000) = 250, so a hold needs 40 frames to
        // reach level 10000 and completes on about the 42nd frame; the step is added per animator
        // frame, not scaled by elapsed time.
        step = (increaseBy * 1000 / (fadeDuration + yesConfirmDuration)).toInt()
        // Integer division gives 0 if the durations grow past the numerator, and a zero step would
        // never finish a hold.
        if (step == 0) {
            step = increaseBy
        }
        actionContainer.setOnTouchListener(this)
    }

    private fun showFooterContent() = with(actionContainer) {
        findViewById<AppCompatImageView>(ViewIds.action_icon_back).apply {
            alpha = 0F
            visibility = View.VISIBLE
            // setListener(null) drops any end listener left on this view's animator by an earlier
            // animation.
            animate().alpha(1F).setDuration(fadeDuration).setListener(null)
        }
        findViewById<AppCompatImageView>(ViewIds.action_icon).apply {
            alpha = 0F
            visibility = View.VISIBLE
            animate().alpha(1F).setDuration(fadeDuration).setListener(null)
        }
        findViewById<TextView>(ViewIds.action_text).apply {
            alpha = 0F
            visibility = View.VISIBLE
            animate().alpha(1F).setDuration(fadeDuration).setListener(null)
        }
        findViewById<TextView>(ViewIds.action_subtext).apply {
            // The subtext fades out first and is only set to GONE when the fade ends, so it keeps
            // its space during the fade.
            animate().alpha(0F).setDuration(fadeDuration).setListener(HideTextOnAnimationEnd(this))
        }
    }

    private class HideTextOnAnimationEnd(private val view: TextView) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // findViewById on a view also matches the view itself, so this targets the same
            // subtext view that was faded.
            view.findViewById<TextView>(ViewIds.action_subtext).visibility = View.GONE
        }
    }

    /**
     * Runs once per animator frame and ignores deltaTime, so the fill speed follows the frame
     * rate; the level is set before advancing, so it shows the previous frame's progress.
     */
    override fun onTimeUpdate(animation: TimeAnimator?, totalTime: Long, deltaTime: Long) {
        actionContainerClipDrawable.level = progress
        updateOnTick()
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        return when (event?.action) {
            // DOWN and MOVE both keep pressed true; startAnimation zeroes progress only when the
            // animator is not running, so repeated MOVE events do not reset the fill.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                pressed = true
                startAnimation()
                listener?.onStateChanged(true)
                pressed
            }

            // Clearing pressed makes the next frame clear the fill and stop the animator; progress
            // itself keeps its value until the next hold.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                listener?.onStateChanged(false)
                pressed = false
                pressed
            }

            else -> {
                // Any other action is treated as still pressed and is consumed.
                listener?.onStateChanged(true)
                pressed = true
                true
            }
        }
    }

    private fun advanceProgress() {
        // Completion is checked before advancing, so the hold finishes on the frame after progress
        // reaches maxLevel.
        if (progress >= maxLevel) {
            for (actionListener in listeners) {
                // finished is set inside the loop, so it stays false when no action listeners are
                // registered.
                finished = true
                actionListener.onCancel()
            }
            progress = 0
            actionContainerClipDrawable.level = 0
            animation.cancel()
            // With touch detached, no new hold can start until setLoading(false) attaches the
            // listener again.
            actionContainer.setOnTouchListener(null)
            listener?.onStateChanged(false)
        } else {
            // min caps the last step: from 10000 the next value is 10100 rather than 10250.
            progress = min(maxLevel, progress + stepSize())
        }
    }

    // Falls back to 100 when no step has been computed
    private fun stepSize(): Int = step ?: 100

    /**
     * Leaves progress unchanged; startAnimation zeroes it when the next hold begins.
     */
    private fun resetProgress() {
        actionContainerClipDrawable.level = 0
        animation.cancel()
    }

    private fun updateOnTick() {
        if (pressed.not()) {
            resetProgress()
        } else {
            advanceProgress()
        }
    }

    private fun startAnimation() {
        if (animation.isRunning.not()) {
            progress = 0
            animation.start()
        }
    }

    /**
     * StateChanged handler. Provides callback when External State Changes
     */
    override fun setStateListener(listener: SelfExclusionView.StateListener?) {
        this.listener = listener
    }

    override fun showError() {
        AppUtils.showToastTop(AppUtils.getString(R.string.amity_something_went_wrong), Toast.LENGTH_SHORT)
    }

    override fun setSelfExclusionActive(selfExclusionActive: Boolean) {
        rootView.visibility = if (selfExclusionActive) View.VISIBLE else View.GONE
    }

    /**
     * While loading, the back icon, icon and text are shown (faded in after a completed hold) and
     * touches are ignored; when loading ends, only the subtext shows and holding works again.
     */
    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            if (finished.not()) {
                actionContainer.apply {
                    findViewById<AppCompatImageView>(ViewIds.action_icon_back).visibility = View.VISIBLE
                    findViewById<AppCompatImageView>(ViewIds.action_icon).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.action_text).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.action_subtext).visibility = View.GONE
                }
            } else {
                showFooterContent()
                finished = false
            }
            actionContainer.setOnTouchListener(null)
        } else {
            actionContainer.apply {
                findViewById<AppCompatImageView>(ViewIds.action_icon_back).visibility = View.GONE
                findViewById<AppCompatImageView>(ViewIds.action_icon).visibility = View.GONE
                findViewById<TextView>(ViewIds.action_text).visibility = View.GONE
                findViewById<TextView>(ViewIds.action_subtext).visibility = View.VISIBLE
            }
            actionContainer.setOnTouchListener(this)
        }
    }

    override fun getRootView(): View = rootView

    fun getListener(): SelfExclusionView.StateListener? = listener
}
