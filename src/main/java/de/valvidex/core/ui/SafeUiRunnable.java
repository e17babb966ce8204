package de.valvidex.core.ui;

/**
 * Brings the capture camera in line with the current state, unless the activity is closing.
 */
public class SafeUiRunnable implements Runnable {

    public final IDnowActivity activity;

    public SafeUiRunnable(IDnowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && activity.captureController != null) {
            activity.refreshCaptureState();
        }
    }
}
