package de.valvidex.core.processing;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.SessionData;

/**
 * Tracker without document detection: the document is the whole frame.
 */
public class BasicTracker extends Tracker {

    public BasicTracker(SessionData frameSource) {
        super(frameSource);
    }

    @Override
    protected Corners locate(Frame frame) {
        return Corners.ofRect(0, 0, frame.width, frame.height);
    }
}
