/*
 * A FrameLayout that, while inner scrolling is enabled, asks its ancestors on each ACTION_DOWN not
 * to intercept the gesture.
 */
package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TouchFrameLayout extends FrameLayout {

    /**
     * Defaults to true, unlike TouchWebView.
     */
    private boolean innerScrollEnabled = true;

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // Sends true only for ACTION_DOWN while enabled; every other event sends false up the
        // chain, clearing the request.
        requestDisallowInterceptTouchEvent(innerScrollEnabled && event.getAction() == MotionEvent.ACTION_DOWN);

        return super.onInterceptTouchEvent(event);
    }

    public void setInnerScrollState(boolean innerScrollEnabled) {
        this.innerScrollEnabled = innerScrollEnabled;
    }
}
