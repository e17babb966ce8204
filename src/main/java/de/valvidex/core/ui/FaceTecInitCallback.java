package de.valvidex.core.ui;

import com.facetec.zoom.sdk.ZoomSDK;

import de.valvidex.core.facetec.FaceTecSessionState;
import de.valvidex.core.util.DocumentCaptureTexts;

/**
 * FaceTec is ready (the video selfie may start) or could not start (the error is shown).
 */
public class FaceTecInitCallback implements ZoomSDK.InitializeCallback {

    public final IDnowActivity activity;
    public boolean ready;

    public FaceTecInitCallback(IDnowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(boolean successful) {
        ready = successful;
        if (!successful) {
            FaceTecSessionState.finish();
            activity.showError(DocumentCaptureTexts.localize("idnow.platform.facetec.init.error", "Video selfie could not be started"));
        }
    }
}
