/*
 * Robolectric tests for small app parts, each taken on its own: the color-matrix Glide target,
 * clearing a target's request through Glide, the bitmap format Glide decodes to, the ElementCache
 * index mapping, FlagUtils and the audio-state receiver. Native graphics mode makes Bitmap and
 * Canvas hold real pixels, which centrePixel draws into and reads back. Each test builds its own
 * objects. The static InterstitialHelperBase.audioPaused flag is the only outside state one of
 * them touches.
 */
package com.mivorio.dev518376.app490353;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Moves red into green. */
    private static final ColorMatrix RED_TO_GREEN = new ColorMatrix(new float[]{
            0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0});

    /**
     * Bounds must be set before draw because a drawable's default bounds are empty and it would
     * paint nothing. Point (50,50) is the middle of the 100 by 100 bitmap, so a squared or scaled
     * image still covers it.
     */
    private static int centrePixel(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 100);
        drawable.draw(new Canvas(bitmap));
        return bitmap.getPixel(50, 50);
    }

    /**
     * The bitmap is filled entirely with red, so any pixel sampled after scaling or cropping is
     * red. Width and height only set the aspect ratio the target sees.
     */
    private GlideBitmapDrawable red(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return new GlideBitmapDrawable(app.getResources(), bitmap);
    }

    @Test
    public void colorMatrixTargetFiltersAndSquaresTheLoadedDrawable() {
        ImageView view = new ImageView(app);
        // A 100 by 100 layout gives the view a ratio of 1, which together with the square 100 by
        // 100 drawable is the case where the target wraps the result in a SquaringDrawable.
        view.layout(0, 0, 100, 100);
        ColorMatrixDrawableTarget target = new ColorMatrixDrawableTarget(view, RED_TO_GREEN);
        target.onResourceReady(red(100, 100), null);
        assertTrue(view.getDrawable() instanceof SquaringDrawable);
        // RED_TO_GREEN feeds the red input into the green output, zeroes red and blue and keeps
        // alpha. An opaque red pixel (255,0,0,255) therefore comes out as (0,255,0,255), which
        // equals Color.GREEN.
        assertEquals(Color.GREEN, centrePixel(view.getDrawable()));

        // An identity matrix leaves pixels as loaded. Checking the drawable already on show proves
        // that setColorMatrix re-filters it without a new load.
        target.setColorMatrix(new ColorMatrix());
        assertEquals(Color.RED, centrePixel(view.getDrawable()));

        // At 100 by 50 the view's ratio is 2, so the same square drawable is set unwrapped.
        view.layout(0, 0, 100, 50);
        target.onResourceReady(red(100, 100), null);
        assertTrue(view.getDrawable() instanceof GlideBitmapDrawable);
    }

    @Test
    public void glideClearClearsTheHoldersRequest() {
        final List<String> calls = new ArrayList<>();
        // The proxy records every method called on the request. Boolean methods must return false
        // because a proxy returning null for a primitive result throws a NullPointerException.
        Request request = (Request) Proxy.newProxyInstance(Request.class.getClassLoader(), new Class<?>[]{Request.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? false : null;
                });
        RequestHolder holder = new RequestHolder();
        holder.setRequest(request);
        // Glide.clear reads the target's request, clears it and sets the target's request to null.
        // The asserts show that ClearingTarget keeps that request in the holder.
        Glide.clear(new ClearingTarget<Object>(holder));
        assertTrue(calls.contains("clear"));
        assertNull(holder.getRequest());
    }

    @Test
    public void glideFromTheManifestDecodesJpegsAsArgb8888() throws Exception {
        final Bitmap[] loaded = new Bitmap[1];
        Glide.with(app).load(Uri.parse("file:///android_asset/Gallery64779/gallery_0/photo_0.jpg")).asBitmap()
                .into(new SimpleTarget<Bitmap>(48, 48) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        loaded[0] = resource;
                    }
                });
        // Polls at most 300 rounds of 10 ms, about 3 seconds, idling the main looper each time so
        // the decoded bitmap posted back is delivered. If it never arrives, the next line fails
        // with a NullPointerException.
        for (int i = 0; i < 300 && loaded[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Glide 3 prefers RGB_565 for JPEGs by default, so ARGB_8888 shows that the app's own
        // Glide configuration was applied.
        assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getConfig());
    }

    /** Caches strings and records what it recycles. */
    static final class Cache extends ElementCache<String> {
        final List<String> recycled = new ArrayList<>();
        int created;

        Cache(int growStep, int sizeLimit) {
            super(growStep, sizeLimit);
        }

        @Override
        protected String[] newArray(int length) {
            return new String[length];
        }

        @Override
        protected void recycleElement(String element) {
            recycled.add(element);
        }

        @Override
        protected String createElement() {
            // Names elements e0, e1 and so on in creation order, so every new element is a
            // distinct string that assertSame and assertNotSame can tell apart.
            return "e" + created++;
        }
    }

    @Test
    public void elementCacheKeepsEachIndexsElementInFlatMode() {
        // With step 4, limit 10 and ensureCapacity(0, 5), index 2 yields the same element twice,
        // index 3 gets a different one, and nothing is recycled.
        Cache cache = new Cache(4, 10);
        cache.ensureCapacity(0, 5);
        String two = cache.get(2);
        assertSame(two, cache.get(2));
        assertNotSame(two, cache.get(3));
        assertTrue(cache.recycled.isEmpty());
    }

    @Test
    public void elementCacheWrapsRecyclesAndGrowsByItsStep() {
        // With limit 4 and ensureCapacity(0, 10), index 4 gets back the element made for index 1,
        // and exactly one element has been recycled.
        Cache cache = new Cache(3, 4);
        cache.ensureCapacity(0, 10);
        String one = cache.get(1);
        assertSame(one, cache.get(4));
        assertEquals(1, cache.recycled.size());

        // After ensureCapacity(7, 10), index 4 still keeps that element while index 1 gets a new
        // one, and the recycle count stays at 1.
        cache.ensureCapacity(7, 10);
        assertSame(one, cache.get(4));
        assertNotSame(one, cache.get(1));
        assertEquals(1, cache.recycled.size());
    }

    @Test
    public void flagUtilsReadsBit3() {
        // 12 is binary 1100, which has the bit of value 8 set, and 7 is 0111, which lacks it.
        // Because 7 has the bit of value 4 set, this pair also rules out bit 2.
        assertTrue(FlagUtils.hasFlag(12));
        assertFalse(FlagUtils.hasFlag(7));
    }

    @Test
    public void audioReceiverClearsAudioPausedOnceOnPause() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // audioPaused is static, so it is set here rather than taken from whatever earlier code
        // left in it.
        InterstitialHelperBase.audioPaused = true;
        receiver.onReceive(app, new Intent("").putExtra("", AudioService.State.Playing.name()));
        assertTrue(InterstitialHelperBase.audioPaused);
        // Only the Paused state, passed as its enum name under the empty key, clears the flag.
        // Playing leaves it set.
        receiver.onReceive(app, new Intent("").putExtra("", AudioService.State.Paused.name()));
        assertFalse(InterstitialHelperBase.audioPaused);
    }
}
