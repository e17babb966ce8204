/*
 * Turns NV21 camera frames into grey JPEG bytes and works on the grey pictures in between.
 * convertToImage chains cropFrame, which takes the luminance plane, with compress; cropRegion and
 * resize take a CroppedImage and return a new one without touching the input pixels; rotate
 * decodes, turns and re-encodes a JPEG. No step keeps state between calls.
 */
package de.valvidex.core.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

/**
 * Image operations in plain Java on the luminance plane of NV21 frames, with JPEG coding through
 * android.graphics. Pictures sent to the backend are grey.
 */
public class DataRepository implements ImageOperations {

    public final Context context;

    public DataRepository(Context context) {
        this.context = context;
    }

    @Override
    public byte[] convertToImage(byte[] nv21, int width, int height) {
        // Nothing is cut away here: the whole width x height luminance plane goes to JPEG at
        // quality 90, so a 640x480 frame gives a 640x480 grey JPEG.
        return compress(cropFrame(nv21, width, height), 90);
    }

    /**
     * Rotation is in degrees; 0 or an undecodable picture returns the picture unchanged.
     */
    @Override
    public byte[] rotate(byte[] jpeg, int rotation) {
        // Any multiple of 360, such as 720 or -360, has remainder 0 and returns the same array
        // untouched.
        if (jpeg == null || rotation % 360 == 0) {
            return jpeg;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        if (bitmap == null) {
            return jpeg;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        // With filter set to true the turned pixels are smoothed; for 90 or 270 degrees the result
        // has width and height swapped.
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Re-encoding always uses quality 90, whatever quality the input JPEG had.
        rotated.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * The luminance plane is the first width x height bytes of an NV21 buffer.
     */
    @Override
    public CroppedImage cropFrame(byte[] nv21, int width, int height) {
        // The result always has width x height bytes: a null or short buffer leaves the rest at
        // zero, which is black, and a longer buffer gives up only its first width x height bytes,
        // so the chroma part is dropped.
        byte[] pixels = new byte[width * height];
        if (nv21 != null) {
            System.arraycopy(nv21, 0, pixels, 0, Math.min(pixels.length, nv21.length));
        }
        return new CroppedImage(pixels, width, height);
    }

    @Override
    public CroppedImage cropRegion(CroppedImage image, int x, int y, int width, int height) {
        // Size is clipped to what lies right of x and below y and floored at 0; for an image 100
        // wide, x=80 and width=50 gives w=20. x and y must be non-negative and inside the image
        // for the row copies to stay in bounds.
        int w = Math.max(0, Math.min(width, image.width - x));
        int h = Math.max(0, Math.min(height, image.height - y));
        byte[] pixels = new byte[w * h];
        for (int row = 0; row < h; row++) {
            System.arraycopy(image.pixels, (y + row) * image.width + x, pixels, row * w, w);
        }
        return new CroppedImage(pixels, w, h);
    }

    /**
     * Nearest-neighbour scaling.
     */
    @Override
    public CroppedImage resize(CroppedImage image, int width, int height) {
        byte[] pixels = new byte[width * height];
        // An empty source leaves the target all zero instead of indexing into pixels that do not
        // exist.
        if (image.width > 0 && image.height > 0) {
            for (int row = 0; row < height; row++) {
                // Integer division maps each target row to a source row; shrinking 480 rows to 240
                // reads source rows 0, 2, 4 and so on, and columns are mapped the same way.
                int srcRow = row * image.height / height;
                for (int col = 0; col < width; col++) {
                    pixels[row * width + col] = image.pixels[srcRow * image.width + col * image.width / width];
                }
            }
        }
        return new CroppedImage(pixels, width, height);
    }

    @Override
    public byte[] compress(CroppedImage image, int quality) {
        // An empty image yields an empty array, since Bitmap.createBitmap rejects a zero width or
        // height.
        if (image.width == 0 || image.height == 0) {
            return new byte[0];
        }
        int[] argb = new int[image.width * image.height];
        for (int i = 0; i < argb.length; i++) {
            int y = image.pixels[i] & 0xff;
            // Each grey byte is read unsigned and copied into red, green and blue with full alpha,
            // so the JPEG keeps the same grey levels.
            argb[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, image.width, image.height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
