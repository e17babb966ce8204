package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.NextStateEvent;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * The selfie camera screen of a face state. Mode 0 is the selfie, 2 the frontal picture, 4 a
 * liveness picture; manual screens wait for the user's button. Without a camera here the picture
 * is the frame source's current frame: the automatic screens take it after CAPTURE_DELAY_MS and
 * hand the state on to the session (StateChangeEvent; the manual progress screen, mode 1, sends a
 * NextStateEvent).
 */
public class SelfieFragment extends SdkFragment {

    public static final long CAPTURE_DELAY_MS = 1000L;

    public int mode;
    public boolean manual;
    public SessionState state;
    public boolean captured;

    public static SelfieFragment create(int mode, SessionState state, boolean manual) {
        SelfieFragment fragment = new SelfieFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", mode);
        bundle.putBoolean("manual", manual);
        bundle.putSerializable("session_state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void build(LinearLayout content) {
        Bundle args = requireArguments();
        mode = args.getInt("fragment_type");
        manual = args.getBoolean("manual");
        state = (SessionState) args.getSerializable("session_state");
        setTexts(DocumentCaptureTexts.localize("idnow.platform.selfie.title", "Selfie"),
                DocumentCaptureTexts.localize("idnow.platform.selfie.hint." + mode, "Look into the camera"));
        if (manual) {
            addButton("idnow.platform.selfie.capture", "Take picture", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    capture(true);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!manual && !captured) {
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        capture(false);
                    }
                }
            }, CAPTURE_DELAY_MS);
        }
    }

    public void capture(boolean byUser) {
        if (captured || state == null) {
            return;
        }
        captured = true;
        IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        orchestrator.frameSource.getFrame(true);
        if (mode == 1) {
            orchestrator.dispatchEvent(new NextStateEvent(state, byUser));
        } else {
            orchestrator.dispatchEvent(new StateChangeEvent<Object>(state, null));
        }
    }
}
