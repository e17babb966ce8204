package de.valvidex.core.data;

/**
 * Receives the frames of a frame source.
 */
public interface FrameConsumer {
    void onFrame(Frame frame);
}
