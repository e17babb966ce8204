/*
 * Holds three floats as a vector, used as homogeneous points by Quad and Matrix3x3.
 */
package de.valvidex.core.util;

public class Vector3 {
    public float[] components;

    public Vector3(float x, float y, float z) {
        components = new float[]{x, y, z};
    }

    public static Vector3 zero() {
        return new Vector3(0, 0, 0);
    }

    public Vector3 toCartesian() { // divides by the third component so that it becomes 1
        // A zero third component gives Infinity or NaN rather than an exception.
        float resx = getX() / components[2];
        float resy = getY() / components[2];
        return new Vector3(resx, resy, 1);
    }

    public float getX() {
        return components[0];
    }

    public float getY() {
        return components[1];
    }
}
