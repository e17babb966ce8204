package de.valvidex.core.facetec;

import de.valvidex.core.dto.CaptureData;

/**
 * Clears what a cancelled or timed-out FaceTec session left behind, so the next one starts clean.
 */
public class FaceTecHelper {

    public static void reset() {
        FaceTecSessionState.finish();
        CaptureData data = CaptureData.getInstance();
        data.language = null;
        data.customFonts = null;
    }
}
