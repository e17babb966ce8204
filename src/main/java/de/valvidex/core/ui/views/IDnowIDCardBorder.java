/*
 * Draws a white outline rectangle inset by a tenth of the view's width and height on each side,
 * marking where the card should lie in the preview.
 */
package de.valvidex.core.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame drawn around the ID card area of the preview.
 */
public class IDnowIDCardBorder extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IDnowIDCardBorder(Context context) {
        this(context, null);
    }

    public IDnowIDCardBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        // STROKE draws only the outline, 4 pixels wide, in opaque white.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The inset scales with the view: a 1000 x 600 view gets a rectangle from (100, 60) to
        // (900, 540).
        float mx = getWidth() * 0.1f;
        float my = getHeight() * 0.1f;
        canvas.drawRect(mx, my, getWidth() - mx, getHeight() - my, paint);
    }
}
