package common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar (0-100) of the update download dialog.
 */
public class CustomProgressBar extends ProgressBar {

    public CustomProgressBar(Context context) {
        this(context, null);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
        setMax(100);
    }

    /**
     * Redraws the bar with the progress just set.
     */
    public void refresh() {
        invalidate();
    }
}
