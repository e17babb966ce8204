package de.valvidex.core.ui.main;

import android.view.View;
import android.widget.LinearLayout;

import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * Shown when the ident comes back after a long time in the background: the camera is started
 * again when the user goes on.
 */
public class CameraFragment extends SdkFragment {

    public static void show(IDnowActivity activity) {
        if (find(activity, CameraFragment.class) == null) {
            show(activity, CameraFragment.class, null);
        }
    }

    @Override
    protected void build(LinearLayout content) {
        setTexts(DocumentCaptureTexts.localize("idnow.platform.camera.title", "Welcome back"),
                DocumentCaptureTexts.localize("idnow.platform.camera.message", "The camera was paused."));
        addButton("idnow.platform.camera.continue", "Continue", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IDnowActivity activity = host();
                IDnowActivity.runOnUiThreadSafely(activity);
                dismiss(activity, CameraFragment.class);
            }
        });
    }
}
