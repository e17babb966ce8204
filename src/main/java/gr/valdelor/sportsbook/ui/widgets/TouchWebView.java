/*
 * A WebView that, once inner scrolling is enabled, asks its ancestors on each ACTION_DOWN not to
 * intercept the gesture; the other overrides only delegate.
 */
package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchWebView extends WebView {

    /**
     * Defaults to false, so setInnerScrollState(true) must be called before the request is ever
     * made.
     */
    private boolean innerScrollEnabled;

    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // True only for ACTION_DOWN while enabled; later events send false up the chain.
        requestDisallowInterceptTouchEvent(innerScrollEnabled && event.getAction() == MotionEvent.ACTION_DOWN);

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setInnerScrollState(boolean innerScrollEnabled) {
        this.innerScrollEnabled = innerScrollEnabled;
    }
}
