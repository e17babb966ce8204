package de.valvidex.core.ui.views;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.IDnowActivity;

/**
 * Shows the result of a selfie step, then goes on to the next state. success shows the
 * checkmark; stopCamera stops the capture camera while the result is up.
 */
public class ResultNotifier {

    public static final long RESULT_SCREEN_MS = 1500L;

    public final IDnowActivity activity;

    public ResultNotifier(IDnowActivity activity) {
        this.activity = activity;
    }

    public void show(final SessionState nextState, String message, boolean success, boolean stopCamera) {
        activity.progressOverlay.showResult(message, success);
        if (stopCamera) {
            activity.setCaptureEnabled(false);
        }
        activity.contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                activity.handleState(nextState);
            }
        }, RESULT_SCREEN_MS);
    }
}
