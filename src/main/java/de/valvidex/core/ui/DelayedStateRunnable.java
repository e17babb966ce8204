package de.valvidex.core.ui;

/**
 * After a failed security check has been shown, goes on to the state the backend named.
 */
public class DelayedStateRunnable implements Runnable {

    public final IDnowActivity activity;

    public DelayedStateRunnable(IDnowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.resetOcrState();
        activity.handleState(activity.nextState);
    }
}
