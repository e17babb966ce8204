/*
 * Decodes an image byte array into a Bitmap on an AsyncTask background thread, then sets it on the
 * UI thread into an ImageView that is held only weakly, so a view discarded in the meantime is
 * skipped.
 */
package de.valvidex.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapLoadTask extends AsyncTask<byte[], Void, Bitmap> {

    public final WeakReference<ImageView> imageViewRef;

    public BitmapLoadTask(ImageView imageView) {
        imageViewRef = new WeakReference<>(imageView);
    }

    @Override
    public Bitmap doInBackground(byte[]... bytes) {
        final byte[] imageData = bytes[0];
        return BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
        // A null bitmap means the data could not be decoded, so the view keeps its current image.
        if (imageViewRef != null && bitmap != null) {
            final ImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

}
