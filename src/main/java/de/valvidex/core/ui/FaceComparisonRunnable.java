package de.valvidex.core.ui;

import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * Shows the face comparison result once its screen has been up long enough.
 */
public class FaceComparisonRunnable implements Runnable {

    public final IDnowActivity activity;

    public FaceComparisonRunnable(IDnowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.resultNotifier.show(activity.nextState, DocumentCaptureTexts.translate("idnow.platform.facecomparison.v2.finished"),
                true, activity.manualSelfieEnabled);
    }
}
