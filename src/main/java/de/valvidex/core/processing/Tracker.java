/*
 * Runs locate on each frame the pipeline processes, stores the result in lastCorners and pushes it
 * to every registered listener. Subclasses supply only locate.
 */
package de.valvidex.core.processing;

import de.valvidex.ai.websocket.Corners;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.SessionData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the document across frames and tells its listeners where it is.
 */
public abstract class Tracker extends ProcessingPipeline {

    public final SessionData frameSource;
    /**
     * Copy-on-write lets listeners be added while a frame is being dispatched without disturbing
     * the loop.
     */
    public final List<IdentResultListener> listeners = new CopyOnWriteArrayList<>();
    public Corners lastCorners;

    public Tracker(SessionData frameSource) {
        this.frameSource = frameSource;
    }

    public void addListener(IdentResultListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void process(Frame frame) {
        Corners corners = locate(frame);
        lastCorners = corners;
        // A null from locate is reported as found=false with null corners, and lastCorners is
        // overwritten with null as well.
        for (IdentResultListener listener : listeners) {
            listener.onTrackingResult(corners != null, corners);
        }
    }

    protected abstract Corners locate(Frame frame);
}
