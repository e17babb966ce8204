package de.valvidex.core.capture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view the camera preview is drawn into.
 */
public class IDnowVideoRenderer extends View {

    public IDnowVideoRenderer(Context context) {
        super(context);
    }

    public IDnowVideoRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
