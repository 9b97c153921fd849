/*
 * Keeps one process-wide LRU cache of decoded drawables, with its budget and entry sizes both
 * counted in kilobytes. getInstance builds it lazily on the first call. getDrawable either returns
 * a hit or starts the given ImageLoadTask, and that task later calls put from its completion step.
 */
package com.mivorio.dev518376.app490353;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one memory cache of decoded asset images, keyed by asset path. It takes an eighth of
 * the memory the app may use.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(int maxKilobytes) {
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Sizes are counted in kilobytes to match the budget; the floor of 1 stops tiny
                // bitmaps from counting as free.
                return Math.max(1, value.getBitmap().getByteCount() / 1024);
            }
        };
    }

    /**
     * Synchronized so concurrent first calls build only one instance; the context of any later
     * call is ignored.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Example: a memory class of 128 MB gives 128 * 1024 / 8 = 16384 KB.
            instance = new ImageCache(activityManager.getMemoryClass() * 1024 / 8);
        }
        return instance;
    }

    /**
     * Returns the cached image of the asset, or runs the task that loads it and returns null.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = cache.get(assetPath);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        cache.put(assetPath, drawable);
    }
}
