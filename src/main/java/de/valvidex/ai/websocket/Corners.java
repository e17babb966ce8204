package de.valvidex.ai.websocket;

import java.util.ArrayList;
import java.util.List;

/**
 * The four corners of a document in image pixels: top left, top right, bottom right, bottom left.
 */
public class Corners {

    public final float[] x;
    public final float[] y;

    public Corners(float[] x, float[] y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The axis-aligned rectangle from (left, top) to (right, bottom).
     */
    public static Corners ofRect(float left, float top, float right, float bottom) {
        return new Corners(new float[]{left, right, right, left}, new float[]{top, top, bottom, bottom});
    }

    public List<Object> toList() {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add((double) x[i]);
            list.add((double) y[i]);
        }
        return list;
    }
}
