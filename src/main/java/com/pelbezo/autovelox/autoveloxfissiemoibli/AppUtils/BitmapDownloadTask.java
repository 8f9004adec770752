/*
 * Loads a bitmap from a URL on a background thread and puts it into an ImageView that is held only
 * weakly. doInBackground builds the address through ServerRequestTask.serverUrl with the view's
 * context and decodes the stream. It hands the bitmap, or null, to onPostExecute, which sets it
 * only when both the bitmap and the view still exist.
 */
package com.pelbezo.autovelox.autoveloxfissiemoibli.AppUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * Downloads the image at params[0] (through ServerRequestTask.serverUrl, as every connection of
 * the app) and shows it in the given view if that view still exists.
 */
public class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {
    /**
     * Weak so a pending download does not keep a closed screen's view alive, which is why both
     * callbacks check it for null.
     */
    private final WeakReference<ImageView> imageViewRef;

    public BitmapDownloadTask(ImageView imageView) {
        this.imageViewRef = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        ImageView imageView = imageViewRef.get();
        // Nothing is fetched once the view is gone, because its context is needed to build the
        // address.
        if (imageView == null) return null;
        String urlDisplay = ServerRequestTask.serverUrl(imageView.getContext(), params[0]);
        Bitmap mIcon = null;
        try (InputStream in = new URL(urlDisplay).openStream()) {
            // decodeStream yields null for data it cannot decode, and any exception also leaves
            // null, so the view keeps its old image.
            mIcon = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mIcon;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null && this.imageViewRef.get() != null) {
            try {
                this.imageViewRef.get().setImageBitmap(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
