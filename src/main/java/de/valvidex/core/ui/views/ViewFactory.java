/*
 * Shows the localized success message with the checkmark, waits SUCCESS_SCREEN_MS on
 * contentLayout's handler, then hides the overlay and hands nextState to the activity.
 */
package de.valvidex.core.ui.views;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * Shows that a document step succeeded, then goes on to the next state.
 */
public class ViewFactory {

    public static final long SUCCESS_SCREEN_MS = 1500L;

    public final IDnowActivity activity;

    public ViewFactory(IDnowActivity activity) {
        this.activity = activity;
    }

    public void showState(final SessionState nextState) {
        activity.progressOverlay.showResult(DocumentCaptureTexts.localize("idnow.platform.documentcapture.v2.success.message", "Submitted"), true);
        activity.contentLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity began finishing during the wait, the step does nothing and the
                // overlay stays as it is.
                if (activity.isFinishing()) {
                    return;
                }
                // The overlay is hidden before handleState, so the next state starts without the
                // success message on screen.
                activity.progressOverlay.hide();
                activity.handleState(nextState);
            }
        }, SUCCESS_SCREEN_MS);
    }
}
