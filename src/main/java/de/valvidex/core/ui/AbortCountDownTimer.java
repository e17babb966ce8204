package de.valvidex.core.ui;

import android.os.CountDownTimer;

import de.valvidex.core.util.SentryLogger;

/**
 * Gives the abort request time to go out, then ends the ident as cancelled, tagged with the state
 * it was cancelled in.
 */
public class AbortCountDownTimer extends CountDownTimer {

    public final IDnowActivity activity;

    public AbortCountDownTimer(IDnowActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        String tag = SentryLogger.cancelTagsByState.get(activity.nextState);
        activity.cancelAndFinish(tag != null ? tag : "cancel-other");
    }
}
