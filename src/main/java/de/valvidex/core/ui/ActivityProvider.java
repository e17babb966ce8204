package de.valvidex.core.ui;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.core.processing.IdentResultListener;

/**
 * Passes the tracker's findings to the activity: while a document side is read, the card border
 * shows whether the document is in view.
 */
public class ActivityProvider implements IdentResultListener {

    public final IDnowActivity activity;

    public ActivityProvider(IDnowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTrackingResult(boolean found, Corners corners) {
        if (IDnowActivity.isOcrState(activity)) {
            activity.setBorderVisible(found);
        }
    }
}
