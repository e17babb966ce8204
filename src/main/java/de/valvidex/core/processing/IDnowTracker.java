package de.valvidex.core.processing;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.SessionData;

/**
 * Document tracker. Without computer vision here it takes the document to fill the frame inside a
 * 10% margin, the region the capture overlay asks the user to fill.
 */
public class IDnowTracker extends Tracker {

    public IDnowTracker(SessionData frameSource) {
        super(frameSource);
    }

    @Override
    protected Corners locate(Frame frame) {
        float mx = frame.width * 0.1f;
        float my = frame.height * 0.1f;
        return Corners.ofRect(mx, my, frame.width - mx, frame.height - my);
    }
}
