/*
 * Opens the asset by path on a background thread and decodes it into a BitmapDrawable. Back on the
 * main thread, it stores the drawable in ImageCache. It shows the drawable only if the ImageView
 * is still reachable and its tag equals the path, so callers set that tag before executing.
 */
package com.mivorio.dev518376.app490353;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset image off the main thread, caches it, and shows it in the view if the view's
 * tag still names that asset.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    /**
     * Held weakly so that a pending task does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> viewReference;
    private final Resources resources;
    private final ImageCache cache;
    private final String assetPath;

    public ImageLoadTask(ImageView view, String assetPath) {
        this.viewReference = new WeakReference<ImageView>(view);
        this.resources = view.getResources();
        this.cache = ImageCache.getInstance(view.getContext());
        this.assetPath = assetPath;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            InputStream in = resources.getAssets().open(assetPath);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode; that case and an
                // IOException both end in null, which onPostExecute ignores without caching.
                return bitmap == null ? null : new BitmapDrawable(resources, bitmap);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        cache.put(assetPath, drawable);
        ImageView view = viewReference.get();
        if (view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a later result for the same path
            // leaves it alone.
            view.setTag(null);
        }
    }
}
