/*
 * Lets a CoordinatorLayout that sits inside another scrolling container pass nested scroll and
 * fling events outward. It is a nested-scrolling parent for its descendants through
 * CoordinatorLayout, and a nested-scrolling child of its own ancestor through a
 * NestedScrollingChildHelper. When a descendant starts a scroll, this view starts one toward its
 * ancestor. Each pre-scroll, scroll and fling is first handled by the layout's own behaviors and
 * then offered to the ancestor, and the stop is passed on as well. The typed and untyped callback
 * variants do the same work.
 */
package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

public class NestedCoordinatorLayout extends CoordinatorLayout implements NestedScrollingChild {

    /**
     * Scratch array given to the ancestor's scroll dispatch for the window offset; it is reused
     * across calls and never read afterwards.
     */
    private final int[] windowOffset = new int[2];
    /**
     * Scratch array that the helper fills with what the ancestor consumed during a pre-scroll; it
     * is reused so no array is allocated per scroll step.
     */
    private final int[] consumedOffset = new int[2];
    /**
     * Tracks the ancestor this view scrolls against; every child-side method below delegates to
     * it.
     */
    private final NestedScrollingChildHelper nestedScrollHelper;

    public NestedCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedCoordinatorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.nestedScrollHelper = new NestedScrollingChildHelper(this);
        // The helper's dispatch methods do nothing and return false while nested scrolling is
        // disabled, so forwarding is switched on from construction.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return nestedScrollHelper.hasNestedScrollingParent();
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes, int type) {
        super.onNestedScrollAccepted(child, target, axes, type);
        // Only the vertical axis is propagated upward: for a horizontal-only scroll the mask gives
        // 0, so no axis is requested from the ancestor.
        startNestedScroll(axes & View.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return nestedScrollHelper.isNestedScrollingEnabled();
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        // Ends the outward scroll when the inner one stops, pairing with the start in
        // onNestedScrollAccepted.
        stopNestedScroll();
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Behaviors consume first and only the remainder is offered outward. For example, dy 30
        // with 10 taken by behaviors offers 20; if the ancestor takes all 20, consumed[1] becomes
        // 30 and the descendant scrolls nothing. The scroll type is not passed on to the ancestor.
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], consumedOffset, null)) {
            consumed[0] += consumedOffset[0];
            consumed[1] += consumedOffset[1];
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        // Forwards the same consumed and unconsumed distances, so the ancestor can scroll by
        // whatever the descendant left over.
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, windowOffset);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // The non-short-circuit | makes sure both the local behaviors and the ancestor see every
        // fling; the result is true if either one handled it.
        return super.onNestedFling(target, velocityX, velocityY, consumed) | nestedScrollHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY) | nestedScrollHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Untyped variant used by older nested-scrolling children; it applies the same remainder logic
     * as the typed version above.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(target, dx, dy, consumed);
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], consumedOffset, null)) {
            consumed[0] += consumedOffset[0];
            consumed[1] += consumedOffset[1];
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, windowOffset);
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        super.onNestedScrollAccepted(child, target, axes);
        startNestedScroll(axes & View.SCROLL_AXIS_VERTICAL);
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        stopNestedScroll();
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        nestedScrollHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return nestedScrollHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        nestedScrollHelper.stopNestedScroll();
    }
}
