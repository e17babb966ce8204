/*
 * Builds the additional-document screen from the arguments set by create(): a status bar, a hidden
 * animation, texts based on the document type name, and buttons that depend on the mode. In modes
 * 1 and 2 the buttons dispatch state-change events for the stored session state to the
 * orchestrator, with confirm sending true and retake sending false. In the capture mode the host
 * activity takes the picture. setControlsVisible() shows or hides both buttons together.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * The additional-document screen. Mode 0 takes the picture (the capture button asks the activity to
 * capture), 1 asks the user to confirm it, 2 shows the instruction.
 */
public class CaptureFragment extends SdkFragment {

    public static final String TAG = CaptureFragment.class.getName();

    /**
     * The coloured bar that shows the step's status.
     */
    public static class StatusView extends View {
        /**
         * Kept so the last colour set can be read back.
         */
        public int color;

        public StatusView(Context context) {
            super(context);
        }

        public void setColor(int color) {
            this.color = color;
            setBackgroundColor(color);
        }
    }

    public int mode;
    public SessionState state;
    public String documentTypeName;
    public StatusView statusView;
    public LottieAnimationView animationView;
    public Button captureButton;
    public Button retryButton;

    /**
     * The values must go into the fragment arguments, because build() reads them back by these
     * same keys; a change to a key on one side has to be made on the other as well.
     */
    public static Fragment create(int mode, SessionState state, String documentTypeName, DocumentType documentType) {
        CaptureFragment fragment = new CaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", mode);
        bundle.putSerializable("session_state", state);
        bundle.putString("document_type_name", documentTypeName);
        bundle.putSerializable("document_type", documentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static CaptureFragment find(IDnowActivity activity) {
        return find(activity, CaptureFragment.class);
    }

    /**
     * commitAllowingStateLoss lets the removal go through after the activity has saved its state,
     * where a plain commit would throw; in that case the removal can be lost if the activity is
     * restored.
     */
    public static void dismiss(IDnowActivity activity) {
        CaptureFragment fragment = find(activity);
        if (fragment != null) {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void build(LinearLayout content) {
        Bundle args = requireArguments();
        // Read in build() so that a re-created fragment gets the same mode and state from its
        // arguments.
        mode = args.getInt("fragment_type");
        state = (SessionState) args.getSerializable("session_state");
        documentTypeName = args.getString("document_type_name");
        statusView = new StatusView(content.getContext());
        // The height of 8 is in raw pixels, because LayoutParams take pixels rather than dp.
        content.addView(statusView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 8));
        animationView = new LottieAnimationView(content.getContext());
        animationView.setVisibility(View.GONE);
        content.addView(animationView);
        // A missing name is replaced here so the title and the key lookups are not given null.
        String name = documentTypeName == null ? "" : documentTypeName;
        // Instruction mode: continuing sends the state with a null payload; retryButton is created
        // but never added to the layout, so setControlsVisible can toggle it without a null check.
        if (mode == 2) {
            setTexts(name, DocumentCaptureTexts.localize(DocumentCaptureTexts.hintKey(name), "Get the document ready"));
            captureButton = addButton("idnow.platform.documentcapture.v2.continue", "Continue", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(state, null));
                }
            });
            retryButton = new Button(content.getContext());
        } else if (mode == 1) {
            setTexts(name, DocumentCaptureTexts.localize(DocumentCaptureTexts.messageKey(name), "Is the picture sharp and complete?"));
            captureButton = addButton("idnow.platform.documentcapture.v2.confirm", "Submit", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // TRUE accepts the picture and FALSE below asks for a retake; both go to the
                    // orchestrator with the same state.
                    IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(state, Boolean.TRUE));
                }
            });
            retryButton = addButton("idnow.platform.documentcapture.v2.retake", "Retake", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(state, Boolean.FALSE));
                }
            });
        } else {
            setTexts(name, DocumentCaptureTexts.localize(DocumentCaptureTexts.hintKey(name), "Place the document in the frame"));
            captureButton = addButton("idnow.platform.documentcapture.v2.capture", "Take picture", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fragment only forwards the request; the host activity does the capture.
                    host().onCaptureRequested();
                }
            });
            retryButton = new Button(content.getContext());
        }
    }

    /**
     * Must run after build(), because both buttons are null before then.
     */
    public void setControlsVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        captureButton.setVisibility(visibility);
        retryButton.setVisibility(visibility);
    }
}
