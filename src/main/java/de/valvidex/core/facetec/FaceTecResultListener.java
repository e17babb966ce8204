package de.valvidex.core.facetec;

import com.facetec.zoom.sdk.ZoomSessionResult;

/**
 * Receives the result of a FaceTec video-selfie session.
 */
public interface FaceTecResultListener {
    void onSessionResult(ZoomSessionResult sessionResult);
}
