/*
 * Video-selfie intro screen: it shows a title and a message, and its single button hands control
 * to the host activity, which starts the session. find() and dismiss() look the screen up and
 * remove it by class.
 */
package de.valvidex.core.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * The video-selfie screen; its button starts the FaceTec session.
 */
public class FaceTecFragment extends SdkFragment {

    public static Fragment find(IDnowActivity activity) {
        return find(activity, FaceTecFragment.class);
    }

    public static void dismiss(IDnowActivity activity) {
        dismiss(activity, FaceTecFragment.class);
    }

    @Override
    protected void build(LinearLayout content) {
        setTexts(DocumentCaptureTexts.localize("idnow.platform.facetec.title", "Video selfie"),
                DocumentCaptureTexts.localize("idnow.platform.facetec.message", "Frame your face in the oval."));
        addButton("idnow.platform.facetec.start", "I'm ready", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen does not remove itself on tap; closing it is left to a caller through
                // dismiss().
                host().onVideoSelfieRequested();
            }
        });
    }
}
