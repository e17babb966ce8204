/*
 * Holds the background state of the ident: whether it is in the background, since when, and the
 * running timer. BackgroundTimer calls onTimeout when its countdown ends. If the ident is still in
 * the background and an activity exists, onTimeout cancels it.
 */
package de.valvidex.core.ui.presenters;

import android.os.CountDownTimer;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.viewinterface.BackgroundView;

/**
 * Watches the time the ident spends in the background; too long cancels it.
 */
public class BackgroundPresenter {

    public final BackgroundView view;
    public CountDownTimer timer;
    public boolean inBackground;
    public long backgroundSince;

    public BackgroundPresenter(BackgroundView view) {
        this.view = view;
    }

    public void onTimeout() {
        // The finished timer is dropped, so a null timer means no countdown is pending.
        timer = null;
        IDnowActivity activity = IDnowOrchestrator.getInstance().activity;
        // If the ident came back to the foreground first, inBackground is false and the timeout
        // does nothing.
        if (inBackground && activity != null) {
            activity.cancelAndFinish("cancel-timeout");
        }
    }
}
