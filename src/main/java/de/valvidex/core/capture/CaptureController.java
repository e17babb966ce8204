package de.valvidex.core.capture;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Size;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.data.Frame;
import de.valvidex.core.data.SessionData;

/**
 * Runs the capture camera for the activity: mode "0" is the document camera, "1" the selfie
 * camera. The accelerometer tells whether the phone is held still; a still phone in a capture
 * state asks the listener to capture.
 */
public class CaptureController implements SensorEventListener {

    public interface Listener {
        void onCaptureRequested();
    }

    /**
     * Shared with the orchestrator, so both see the current camera mode.
     */
    public static class Mode {
        public String value = "0";
    }

    private static final float STILL_THRESHOLD = 0.5f;

    public final Context context;
    public final IDnowVideoRenderer renderer;
    public final SessionData frameSource;
    public final SensorManager sensorManager;
    public Listener listener;
    public Mode mode = new Mode();
    public boolean cameraOption;
    public CameraPreview cameraPreview;
    public double progressTarget;
    public boolean paused;
    public boolean locked;
    public SessionState state;
    public Frame previewFrame;
    public Size previewSize;
    public float[] lastAcceleration;

    public CaptureController(Context context, IDnowVideoRenderer renderer, SessionData frameSource) {
        this.context = context;
        this.renderer = renderer;
        this.frameSource = frameSource;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Opens the camera of the current mode; enabled is the camera option (front camera for the
     * selfie mode).
     */
    public void applyCameraMode(boolean enabled) {
        cameraOption = enabled;
        if (cameraPreview == null) {
            cameraPreview = new CameraPreview(frameSource);
        }
        if (!paused) {
            cameraPreview.start();
        }
    }

    public void stop() {
        if (cameraPreview != null) {
            cameraPreview.stop();
        }
    }

    public void updatePreview(Frame frame, Size size) {
        previewFrame = frame;
        previewSize = size;
        if (renderer != null) {
            renderer.postInvalidate();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] values = event.values.clone();
        boolean still = lastAcceleration != null
                && Math.abs(values[0] - lastAcceleration[0]) < STILL_THRESHOLD
                && Math.abs(values[1] - lastAcceleration[1]) < STILL_THRESHOLD
                && Math.abs(values[2] - lastAcceleration[2]) < STILL_THRESHOLD;
        lastAcceleration = values;
        if (still && !paused && !locked && listener != null && state == SessionState.ADDITIONAL_DOCUMENT_IMAGE_CAPTURE) {
            locked = true;
            listener.onCaptureRequested();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
