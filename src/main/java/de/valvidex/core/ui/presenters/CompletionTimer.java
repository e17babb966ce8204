package de.valvidex.core.ui.presenters;

import android.os.CountDownTimer;

/**
 * Keeps the completion screen up for its minimum time, then finishes.
 */
public class CompletionTimer extends CountDownTimer {

    public final CompletionPresenter presenter;

    public CompletionTimer(CompletionPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        presenter.finish();
    }
}
