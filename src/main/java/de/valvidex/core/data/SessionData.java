package de.valvidex.core.data;

import android.util.Size;

import de.valvidex.core.IDnowOrchestrator;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The frame source of a session. There is no camera here: each frame is a plain grey NV21 frame of
 * the configured preview size, made when a frame is asked for and handed to the registered
 * consumers. The last frames are kept by id so services can find the frame a result belongs to.
 */
public class SessionData {

    private static final int KEPT_FRAMES = 8;

    public final Map<ServiceType, FrameConsumer> consumers = new EnumMap<>(ServiceType.class);
    public final Map<Integer, Frame> frames = new LinkedHashMap<Integer, Frame>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<Integer, Frame> eldest) {
            return size() > KEPT_FRAMES;
        }
    };
    public final Map<Integer, Frame> secondFrames = new LinkedHashMap<>();
    public ClassificationMatch frontMatch;
    public ClassificationMatch backMatch;
    public boolean running;
    public Frame lastFrame;

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
        consumers.clear();
    }

    public synchronized void register(ServiceType type, FrameConsumer consumer) {
        consumers.put(type, consumer);
    }

    /**
     * A new frame when fresh is true or none was made yet, otherwise the last one.
     */
    public Frame getFrame(boolean fresh) {
        Frame frame;
        FrameConsumer[] targets;
        synchronized (this) {
            if (!fresh && lastFrame != null) {
                return lastFrame;
            }
            Size size = getFrameSize(false);
            int w = size.getWidth();
            int h = size.getHeight();
            byte[] nv21 = new byte[w * h * 3 / 2];
            java.util.Arrays.fill(nv21, 0, w * h, (byte) 0x80);
            java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 0x80);
            frame = new Frame(nv21, w, h, Frame.Format.NV21, 0);
            lastFrame = frame;
            frames.put(frame.id, frame);
            targets = running ? consumers.values().toArray(new FrameConsumer[0]) : new FrameConsumer[0];
        }
        for (FrameConsumer consumer : targets) {
            consumer.onFrame(frame);
        }
        return frame;
    }

    public synchronized Frame getFrame(int frameId) {
        return frames.get(frameId);
    }

    /**
     * The frame taken together with frameId for the second camera stream; one stream here, so the
     * same frame.
     */
    public synchronized Frame getSecondFrame(int frameId) {
        Frame second = secondFrames.get(frameId);
        return second != null ? second : frames.get(frameId);
    }

    public Size getFrameSize(boolean rotated) {
        IDnowOrchestrator.CameraConfig config = IDnowOrchestrator.getInstance().cameraConfig;
        return rotated ? new Size(config.previewHeight, config.previewWidth) : new Size(config.previewWidth, config.previewHeight);
    }
}
