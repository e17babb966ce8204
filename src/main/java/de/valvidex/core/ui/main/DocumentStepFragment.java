package de.valvidex.core.ui.main;

import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.util.Locale;

import androidx.fragment.app.Fragment;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.capture.CameraPreview;
import de.valvidex.core.dto.StateChangeEvent;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * The screen of a document step over the camera preview. Mode 11 scans a side, 10 shows a side's
 * instruction (its button goes on), 3 shows the front after a failed security check, 12 the read
 * result. The scan runs in the state's service; this screen only shows progress.
 */
public class DocumentStepFragment extends SdkFragment {

    public static final String TAG = DocumentStepFragment.class.getName();

    public int mode;
    public SessionState previousState;
    public SessionState state;
    public DocumentType documentType;
    public ProgressBar progressView;
    public CameraPreview cameraController = new CameraPreview(IDnowOrchestrator.getInstance().frameSource);

    public static Fragment create(int mode, SessionState previousState, SessionState state, DocumentType documentType) {
        DocumentStepFragment fragment = new DocumentStepFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_type", mode);
        bundle.putSerializable("previous_state", previousState);
        bundle.putSerializable("session_state", state);
        bundle.putSerializable("document_type", documentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static DocumentStepFragment find(IDnowActivity activity) {
        return activity == null ? null : find(activity, DocumentStepFragment.class);
    }

    /**
     * Back to scanning after the front was shown again.
     */
    public static void reset(IDnowActivity activity) {
        DocumentStepFragment fragment = find(activity);
        if (fragment != null && fragment.contentView != null) {
            fragment.mode = 11;
            fragment.showTexts();
            fragment.setProgressVisible(true);
        }
    }

    @Override
    protected void build(LinearLayout content) {
        Bundle args = requireArguments();
        mode = args.getInt("fragment_type");
        previousState = (SessionState) args.getSerializable("previous_state");
        state = (SessionState) args.getSerializable("session_state");
        documentType = (DocumentType) args.getSerializable("document_type");
        progressView = new ProgressBar(content.getContext());
        content.addView(progressView);
        showTexts();
        if (mode == 10) {
            addButton("idnow.platform.documentcapture.v2.ready", "I'm ready", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goOn();
                }
            });
        }
    }

    private void showTexts() {
        String side = state == null ? "" : state.name().toLowerCase(Locale.ROOT);
        setTexts(DocumentCaptureTexts.localize("idnow.platform.documentcapture.v2." + side + ".header",
                documentType == null ? "Document" : documentType.name()),
                DocumentCaptureTexts.localize(DocumentCaptureTexts.hintKey(side), mode == 10 ? "Get the document ready" : "Hold the document in the frame"));
    }

    /**
     * After an OCR instruction the side is read; the security instruction is a step of its own.
     */
    public void goOn() {
        IDnowActivity activity = host();
        if (state == SessionState.SHOW_FRONT_OCR_INSTRUCTION) {
            activity.handleState(SessionState.FRONT_OCR);
        } else if (state == SessionState.SHOW_BACK_OCR_INSTRUCTION) {
            activity.handleState(SessionState.BACK_OCR);
        } else if (state != null) {
            IDnowOrchestrator.getInstance().dispatchEvent(new StateChangeEvent<Object>(state, null));
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressView != null) {
            progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The preview area in the screen's coordinates, or null before the screen is laid out.
     */
    public RectF getPreviewBounds() {
        if (contentView == null || contentView.getWidth() == 0) {
            return null;
        }
        return new RectF(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
    }
}
