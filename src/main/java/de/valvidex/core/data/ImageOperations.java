package de.valvidex.core.data;

/**
 * Image work on frames: NV21 to JPEG, rotation, cropping, scaling and compression.
 */
public interface ImageOperations {

    byte[] convertToImage(byte[] nv21, int width, int height);

    byte[] rotate(byte[] jpeg, int rotation);

    CroppedImage cropFrame(byte[] nv21, int width, int height);

    CroppedImage cropRegion(CroppedImage image, int x, int y, int width, int height);

    CroppedImage resize(CroppedImage image, int width, int height);

    byte[] compress(CroppedImage image, int quality);
}
