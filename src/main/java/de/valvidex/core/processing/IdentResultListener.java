package de.valvidex.core.processing;

import de.valvidex.ai.websocket.Corners;

/**
 * Told whether the tracker sees a document in the current frame, and where.
 */
public interface IdentResultListener {
    void onTrackingResult(boolean found, Corners corners);
}
