/*
 * A countdown that acts only at its end: ticks are ignored, and onFinish tells the presenter the
 * time is up.
 */
package de.valvidex.core.ui.presenters;

import android.os.CountDownTimer;

/**
 * Runs while the ident is in the background.
 */
public class BackgroundTimer extends CountDownTimer {

    public final BackgroundPresenter presenter;

    public BackgroundTimer(BackgroundPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    /**
     * countDownInterval only sets how often this empty method runs; it has no effect on when
     * onFinish fires.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        presenter.onTimeout();
    }
}
