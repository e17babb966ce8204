package de.valvidex.core.data;

/**
 * A grey image cut out of a frame: width x height luminance bytes, row by row.
 */
public class CroppedImage {

    public final byte[] pixels;
    public final int width;
    public final int height;

    public CroppedImage(byte[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }
}
