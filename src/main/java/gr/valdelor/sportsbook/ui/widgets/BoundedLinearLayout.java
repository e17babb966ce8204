/*
 * Caps a LinearLayout's size at a maximum width and height read from its styled attributes, by
 * shrinking the incoming measure specs before normal LinearLayout measuring runs.
 */
package gr.valdelor.sportsbook.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import gr.valdelor.sportsbook.StyleableAttrs;

public class BoundedLinearLayout extends LinearLayout {
    private final int maxWidth;
    private final int maxHeight;

    public BoundedLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.boundedLayoutAttrs);
        // Index 1 holds the width bound and index 0 the height bound. Either one defaults to 0,
        // which means no cap.
        maxWidth = a.getDimensionPixelSize(1, 0);
        maxHeight = a.getDimensionPixelSize(0, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cap can only lower the size, and it keeps the parent's mode: maxWidth 300 with an
        // AT_MOST 500 spec becomes AT_MOST 300. A spec of size 0 is left unchanged.
        if (maxWidth > 0 && maxWidth < width) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.getMode(widthMeasureSpec));
        }
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight > 0 && maxHeight < height) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.getMode(heightMeasureSpec));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
