package de.valvidex.core.ui;

/**
 * Shows a liveness picture's result once its screen has been up long enough.
 */
public class LivenessRunnable implements Runnable {

    public final IDnowActivity activity;
    public final String message;
    public final boolean isLookRight;

    public LivenessRunnable(IDnowActivity activity, String message, boolean isLookRight) {
        this.activity = activity;
        this.message = message;
        this.isLookRight = isLookRight;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.resultNotifier.show(activity.nextState, message, isLookRight, true);
    }
}
