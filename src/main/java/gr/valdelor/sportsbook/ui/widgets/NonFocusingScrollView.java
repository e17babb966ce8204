package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

/*
 * Scrollview which does not focus it's child controls while in view.
 */
public class NonFocusingScrollView extends ScrollView {
    public NonFocusingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return always new empty ArrayList<View> as we don't want any sub-view to be focusable
     */
    @Override
    public ArrayList<View> getFocusables(int direction) {
        return new ArrayList<>();
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Returning true reports focus as handled without asking any child, so no descendant gets
        // focus through this view.
        return true;
    }
}
