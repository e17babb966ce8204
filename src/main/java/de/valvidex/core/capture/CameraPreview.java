package de.valvidex.core.capture;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import de.valvidex.core.data.SessionData;

/**
 * The preview of the capture camera. There is no camera here: running and paused are flags, and a
 * running preview takes a frame from the frame source when started and when focused by a touch.
 */
public class CameraPreview {

    public final SessionData frameSource;
    public boolean running;
    public boolean paused;
    public Rect focusArea;

    public CameraPreview(SessionData frameSource) {
        this.frameSource = frameSource;
    }

    public void start() {
        running = true;
        paused = false;
        frameSource.getFrame(true);
    }

    public void stop() {
        running = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * A touch inside the preview bounds focuses there.
     */
    public void handleTouch(View view, MotionEvent event, Rect previewBounds) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (previewBounds.contains(x, y)) {
            focusArea = new Rect(x - 50, y - 50, x + 50, y + 50);
            if (running) {
                frameSource.getFrame(true);
            }
        }
    }
}
