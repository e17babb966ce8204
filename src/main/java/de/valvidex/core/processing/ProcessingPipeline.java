package de.valvidex.core.processing;

import de.valvidex.core.data.Frame;
import de.valvidex.core.data.FrameConsumer;

/**
 * Processes the frames of a frame source while active; the last processed frame is kept for the
 * services that send pictures.
 */
public abstract class ProcessingPipeline implements FrameConsumer {

    public volatile boolean active;
    public volatile Frame lastFrame;

    public void start() {
        active = true;
    }

    public void stop() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void onFrame(Frame frame) {
        lastFrame = frame;
        if (active) {
            process(frame);
        }
    }

    protected abstract void process(Frame frame);
}
