/*
 * Stores a 2D float point in a two-element array, read back through getX and getY.
 */
package de.valvidex.core.util;

public class Point2D {
    public float[] coords;

    public Point2D(float x, float y) {
        coords = new float[]{x, y};
    }

    public float getX() {
        return coords[0];
    }

    public float getY() {
        return coords[1];
    }
}
