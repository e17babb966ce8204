/*
 * Wraps one game's content in a card that can take touches away from its children. While
 * interceptTouches is on and the overlay is hidden, onInterceptTouchEvent claims each gesture, and
 * onTouchEvent feeds every event to a GestureDetector that turns taps into calls to the host's
 * listeners. inflateOverlay must run before showTemporarily does anything. A main-thread Handler
 * posts hideOverlay to fade the overlay out later. showTemporarily, dismissOverlay, removeAllViews
 * and onDetachedFromWindow each cancel that pending post first.
 */
package common.views.movable_view_groups

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * One game's container in split screen. It is a MovableCardView (a secondary game floats and can
 * be dragged) that can intercept all touches so the game below does not get them: a single tap
 * and a double tap are then reported to the listeners set by the host. Its overlay holds the
 * "swap games" and "close" actions; it is shown for a while by showTemporarily.
 */
class SplitScreenOverlayView(
    context: Context,
    movable: Boolean,
    cornerRadius: Int
) : MovableCardView(context) {

    interface OverlayActions {
        fun onSwapGames()
        fun onClose()
    }

    private var interceptTouches = false
    private var singleTapListener: (() -> Unit)? = null
    private var doubleTapListener: (() -> Unit)? = null
    private var overlay: View? = null
    /**
     * Bound to the main looper, so hideOverlay always runs on the UI thread, whatever thread
     * called showTemporarily.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks can find and cancel it. A new lambda per post
     * would not match the one already queued.
     */
    private val hideOverlay = Runnable { dismissOverlay(true) }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        // Fires only once the double-tap timeout passes with no second tap. A double tap therefore
        // calls only doubleTapListener, never both.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            singleTapListener?.invoke()
            return singleTapListener != null
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            doubleTapListener?.invoke()
            return doubleTapListener != null
        }
    })

    init {
        setMovable(movable)
        radius = cornerRadius.toFloat()
        cardElevation = 0f
        setCardBackgroundColor(Color.BLACK)
    }

    /**
     * Takes effect at the next event that reaches onInterceptTouchEvent. If a gesture is already
     * under way, the child gets ACTION_CANCEL and the rest of the gesture comes to onTouchEvent.
     */
    fun enableTouchIntercept() {
        interceptTouches = true
    }

    fun disableTouchIntercept() {
        interceptTouches = false
    }

    /**
     * With no listener set, taps still never reach the game while intercepting, because
     * onTouchEvent returns true regardless.
     */
    fun setSingleTapListener(listener: () -> Unit) {
        singleTapListener = listener
    }

    fun clearSingleTapListener() {
        singleTapListener = null
    }

    fun setDoubleTapListener(listener: () -> Unit) {
        doubleTapListener = listener
    }

    fun clearDoubleTapListener() {
        doubleTapListener = null
    }

    /**
     * Zeroes the margins and the drag offset, so the host's layout alone places the container.
     */
    fun resetMargins() {
        (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // If the params are not MarginLayoutParams, or are null, the margins are left alone
            // but the translation below is still reset. Assigning layoutParams again requests a
            // layout, so the zeroed margins apply.
            it.setMargins(0, 0, 0, 0)
            layoutParams = it
        }
        // Cancelled first, because a running translation animation would otherwise overwrite the
        // zeroed values on its next frame.
        animate().cancel()
        translationX = 0f
        translationY = 0f
    }

    /**
     * Adds the (hidden) overlay with the swap and close actions on top of the game.
     */
    fun inflateOverlay(actions: OverlayActions) {
        // Drops the previous overlay, so repeated calls replace it rather than stacking overlays.
        overlay?.let { removeView(it) }
        // Converts 40 dp to pixels with truncation. For example, density 1.33 gives 53.2, which
        // becomes 53 px.
        val size = (40 * resources.displayMetrics.density).toInt()
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            addView(ImageView(context).apply {
                setImageResource(android.R.drawable.ic_popup_sync)
                contentDescription = "swap"
                setOnClickListener {
                    // Hides at once, without a fade, before the action runs. This also cancels the
                    // pending timed hide.
                    dismissOverlay(false)
                    actions.onSwapGames()
                }
            }, LinearLayout.LayoutParams(size, size))
            addView(ImageView(context).apply {
                setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
                contentDescription = "close"
                setOnClickListener {
                    dismissOverlay(false)
                    actions.onClose()
                }
            }, LinearLayout.LayoutParams(size, size))
        }
        val newOverlay = FrameLayout(context).apply {
            setBackgroundColor(OVERLAY_COLOR)
            visibility = View.GONE
            addView(buttons, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        // MATCH_PARENT covers the whole game. The translationZ of 20 draws the overlay above
        // siblings with a lower Z.
        addView(newOverlay, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        newOverlay.translationZ = OVERLAY_Z
        overlay = newOverlay
    }

    /**
     * Shows the overlay and hides it again after OVERLAY_DURATION.
     */
    fun showTemporarily() {
        // Returns silently until inflateOverlay has run, and again after removeAllViews has
        // cleared overlay.
        val current = overlay ?: return
        // Restarts the timer, so every call gives a full OVERLAY_DURATION from now. Calls at 0 s
        // and 2 s hide the overlay at 5 s.
        handler.removeCallbacks(hideOverlay)
        // Stops a fade that is in progress. A cancelled ViewPropertyAnimator skips its
        // withEndAction, so alpha may be left partial, which the next line corrects.
        current.animate().cancel()
        current.alpha = 1f
        current.visibility = View.VISIBLE
        current.bringToFront()
        handler.postDelayed(hideOverlay, OVERLAY_DURATION)
    }

    fun dismissOverlay(animated: Boolean) {
        // Cancelled before the null check, so a pending hide is dropped even when there is no
        // overlay.
        handler.removeCallbacks(hideOverlay)
        val current = overlay ?: return
        // An overlay that is already GONE is neither faded nor touched.
        if (current.visibility != View.VISIBLE) return
        if (animated) {
            // After the 200 ms fade the overlay is set GONE and alpha goes back to 1. Until then
            // it stays VISIBLE, so its buttons still take touches and interception stays off.
            current.animate().alpha(0f).setDuration(FADE_DURATION).withEndAction {
                current.visibility = View.GONE
                current.alpha = 1f
            }.start()
        } else {
            current.animate().cancel()
            current.visibility = View.GONE
        }
    }

    override fun removeAllViews() {
        handler.removeCallbacks(hideOverlay)
        // super also removes the overlay view. Clearing the reference makes showTemporarily a
        // no-op instead of showing a detached view.
        overlay = null
        super.removeAllViews()
    }

    override fun onDetachedFromWindow() {
        // Keeps hideOverlay from running after the view has left the window.
        handler.removeCallbacks(hideOverlay)
        super.onDetachedFromWindow()
    }

    private fun isOverlayShown() = overlay?.visibility == View.VISIBLE

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // While the overlay is shown its buttons get the touches.
        if (interceptTouches && !isOverlayShown()) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returns true even when neither listener handled the event, so this view stays the target
        // of the whole gesture. super still receives every event.
        if (interceptTouches) {
            gestureDetector.onTouchEvent(event)
            super.onTouchEvent(event)
            return true
        }
        return super.onTouchEvent(event)
    }

    companion object {
        private const val OVERLAY_DURATION = 3000L
        private const val FADE_DURATION = 200L
        private const val OVERLAY_Z = 20f
        /**
         * An alpha of 160 out of 255 is about 63 % opaque black.
         */
        private val OVERLAY_COLOR = Color.argb(160, 0, 0, 0)
    }
}
