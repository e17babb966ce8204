package de.valvidex.core.data;

/**
 * One camera frame. data holds the pixels in format; image is the buffer image operations read
 * (the same bytes for NV21).
 */
public class Frame {

    public enum Format {
        NV21
    }

    private static int nextId = 0;

    public final int id;
    public final byte[] data;
    public final byte[] image;
    public final int width;
    public final int height;
    public final Format format;
    public final int rotation;

    public Frame(byte[] data, int width, int height, Format format, int rotation) {
        synchronized (Frame.class) {
            this.id = ++nextId;
        }
        this.data = data;
        this.image = data;
        this.width = width;
        this.height = height;
        this.format = format;
        this.rotation = rotation;
    }
}
