package common.views.movable_view_groups

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import kotlin.math.abs

/**
 * A card the user can drag around inside a bounding rectangle (by default its parent's area).
 * A drag starts once a finger moves past the touch slop, so taps still reach the card's children;
 * children that must never start a drag set TapListener as their touch listener. When the finger
 * is lifted the card settles back inside the bounds.
 */
open class MovableCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * Touch listener for clickable children: on touch down it asks the card not to intercept the
     * gesture, so a tap on the child can never turn into a drag. It does not consume the event.
     */
    class TapListener : View.OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                v.parent?.requestDisallowInterceptTouchEvent(true)
            }
            return false
        }
    }

    /**
     * The area the card may occupy, in its parent's coordinates.
     */
    protected val bounds = Rect()

    private var movable = true
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downRawX = 0f
    private var downRawY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    fun setMovable(movable: Boolean) {
        this.movable = movable
        if (!movable) dragging = false
    }

    fun isMovable(): Boolean = movable

    /**
     * Takes the bounds from the given container: its whole area, in its own coordinates.
     */
    fun updateBounds(container: ViewGroup) {
        bounds.set(0, 0, container.width, container.height)
        if (bounds.isEmpty) {
            // Not laid out yet: take the bounds once it is.
            container.post { bounds.set(0, 0, container.width, container.height) }
        }
    }

    /**
     * Takes the bounds from the parent's current size and moves the card back inside them.
     */
    fun updateBoundsFromParent() {
        val parentView = parent as? ViewGroup ?: return
        bounds.set(0, 0, parentView.width, parentView.height)
        clampToBounds()
    }

    private fun hasBounds() = bounds.width() > 0 && bounds.height() > 0

    private fun clampedX(value: Float): Float {
        if (!hasBounds()) return value
        val max = (bounds.right - width).toFloat()
        return if (max < bounds.left) bounds.left.toFloat() else value.coerceIn(bounds.left.toFloat(), max)
    }

    private fun clampedY(value: Float): Float {
        if (!hasBounds()) return value
        val max = (bounds.bottom - height).toFloat()
        return if (max < bounds.top) bounds.top.toFloat() else value.coerceIn(bounds.top.toFloat(), max)
    }

    /**
     * Moves the card at once so that it lies wholly inside the bounds.
     */
    fun clampToBounds() {
        x = clampedX(x)
        y = clampedY(y)
    }

    /**
     * Animates the card back inside the bounds from wherever it was left.
     */
    fun settleInPlace() {
        animateTo(clampedX(x), clampedY(y))
    }

    /**
     * Animates the card to the top edge, keeping its horizontal place.
     */
    fun snapToTop() {
        animateTo(clampedX(x), clampedY(bounds.top.toFloat()))
    }

    /**
     * Animates the card to the top right corner.
     */
    fun snapToTopRight() {
        animateTo(clampedX((bounds.right - width).toFloat()), clampedY(bounds.top.toFloat()))
    }

    private fun animateTo(targetX: Float, targetY: Float) {
        animate().cancel()
        animate().x(targetX).y(targetY).setDuration(SETTLE_DURATION).start()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!movable) return super.onInterceptTouchEvent(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startDrag(ev)
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (abs(ev.rawX - downRawX) > touchSlop || abs(ev.rawY - downRawY) > touchSlop) {
                    dragging = true
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!movable) return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                startDrag(event)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && (abs(event.rawX - downRawX) > touchSlop || abs(event.rawY - downRawY) > touchSlop)) {
                    dragging = true
                }
                if (dragging) {
                    x = clampedX(startX + event.rawX - downRawX)
                    y = clampedY(startY + event.rawY - downRawY)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                val wasDragging = dragging
                dragging = false
                if (wasDragging) {
                    settleInPlace()
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    performClick()
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun startDrag(event: MotionEvent) {
        animate().cancel()
        downRawX = event.rawX
        downRawY = event.rawY
        startX = x
        startY = y
        dragging = false
    }

    companion object {
        private const val SETTLE_DURATION = 200L
    }
}
