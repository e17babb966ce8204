/*
 * A LinearLayoutManager whose vertical scrolling can be switched off and on at run time.
 */
package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class NonScrollableLinearManager extends LinearLayoutManager {

    /**
     * Starts enabled, so the manager behaves like a plain LinearLayoutManager until
     * setScrollEnabled(false).
     */
    private boolean scrollEnabled = true;

    public NonScrollableLinearManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnable) {
        this.scrollEnabled = scrollEnable;
    }

    @Override
    public boolean canScrollVertically() {
        // False while disabled; otherwise defers to the parent class, which is also false in
        // horizontal orientation.
        return scrollEnabled && super.canScrollVertically();
    }

    public NonScrollableLinearManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
