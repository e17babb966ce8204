package de.valvidex.core.util;

import de.valvidex.ai.websocket.Corners;

/**
 * A document mask: the region from (offsetX, offsetY) to (width, height), the right and bottom
 * edges, in the pixels of the image it was made for. Scaling maps it onto another size.
 */
public class FileCache {

    public float left;
    public float top;
    public float right;
    public float bottom;
    public boolean loaded;

    public FileCache(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public void load() {
        loaded = true;
    }

    public FileCache scale(float scaleX, float scaleY) {
        FileCache scaled = new FileCache(left * scaleX, top * scaleY, right * scaleX, bottom * scaleY);
        scaled.loaded = loaded;
        return scaled;
    }

    public FileCache copy() {
        FileCache copy = new FileCache(left, top, right, bottom);
        copy.loaded = loaded;
        return copy;
    }

    public int getOffsetX() {
        return Math.round(left);
    }

    public int getOffsetY() {
        return Math.round(top);
    }

    public int getWidth() {
        return Math.round(right);
    }

    public int getHeight() {
        return Math.round(bottom);
    }

    public Corners getCorners() {
        return Corners.ofRect(left, top, right, bottom);
    }
}
