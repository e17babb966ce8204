/*
 * Shows a progress screen whose subtitle is chosen by the session state. show stores the state in
 * the arguments, and build reads it into the state field. update either rewrites the arguments
 * before the view exists, or posts the switch to the view after a delay.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.widget.LinearLayout;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * A progress screen for a state; update moves it to another state after a delay.
 */
public class ProgressFragment extends SdkFragment {

    /**
     * This field holds the state whose text is on screen. It is kept equal to the argument until
     * update runs on a built view.
     */
    public SessionState state;

    public static void show(IDnowActivity activity, SessionState state) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("session_state", state);
        show(activity, ProgressFragment.class, bundle);
    }

    public static ProgressFragment find(IDnowActivity activity) {
        return find(activity, ProgressFragment.class);
    }

    @Override
    protected void build(LinearLayout content) {
        state = (SessionState) requireArguments().getSerializable("session_state");
        showState();
    }

    public void update(final SessionState newState, int delayMs) {
        // Before onCreateView, contentView is null, so the new state goes into the arguments for
        // build to read. The delay is ignored in that case.
        if (contentView == null) {
            state = newState;
            requireArguments().putSerializable("session_state", newState);
            return;
        }
        // The switch runs on the view's handler after delayMs. Each call posts its own runnable,
        // so several pending updates all apply, each after its own delay.
        contentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                state = newState;
                showState();
            }
        }, delayMs);
    }

    private void showState() {
        // The subtitle key is built from the enum's text, so state X looks up
        // "idnow.platform.progress.X".
        setTexts(DocumentCaptureTexts.localize("idnow.platform.progress.title", "Please wait"),
                DocumentCaptureTexts.localize("idnow.platform.progress." + state, ""));
    }
}
