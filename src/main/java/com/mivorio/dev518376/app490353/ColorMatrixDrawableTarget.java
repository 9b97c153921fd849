/*
 * Shows Glide-loaded drawables in an ImageView, with an optional ColorMatrix applied as a color
 * filter. onResourceReady may first wrap a nearly square still image in a SquaringDrawable. It
 * then filters the drawable, passes it to ImageViewTarget for display and starts it. onStart and
 * onStop start and stop the drawable last shown. setColorMatrix changes the filter for later loads
 * and refilters the drawable already on screen. The raw Object overrides cast to GlideDrawable and
 * forward to the typed code.
 */
package com.mivorio.dev518376.app490353;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorMatrixDrawableTarget extends ImageViewTarget {
    /**
     * Null until the first resource arrives, which is what the null checks in onStart, onStop and
     * setColorMatrix cover.
     */
    private GlideDrawable drawable;
    private ColorMatrix colorMatrix;
    private int loopCount = -1;

    public ColorMatrixDrawableTarget(final ImageView view, final ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    /**
     * Sets the image without touching its filter. Java picks this GlideDrawable overload over the
     * public Drawable one whenever the argument's static type is GlideDrawable, as in setResource
     * and setColorMatrix.
     */
    private void setDrawable(final GlideDrawable drawable) {
        ((ImageView) view).setImageDrawable(drawable);
    }

    /**
     * A null matrix is stored for later loads but leaves the current drawable's filter as it was.
     */
    public final void setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (this.drawable != null && colorMatrix != null) {
            final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // mutate gives the drawable its own state, so the filter does not spread to other
            // drawables that share its constant state.
            this.drawable.mutate();
            this.drawable.setColorFilter(colorFilter);
            this.drawable.setLoopCount(this.loopCount);
            this.setDrawable(this.drawable);
        }
    }

    @Override
    public void onLoadStarted(final Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    public void onResourceReady(GlideDrawable drawable,
            final GlideAnimation<? super GlideDrawable> animation) {
        // Only still images are considered for squaring; animated ones are shown as loaded.
        if (!drawable.isAnimated()) {
            final ImageView imageView = (ImageView) view;
            // For a 400x410 view the ratio is about 0.976, within 0.05 of 1, so a 256x256 image
            // (ratio 1) gets wrapped. A zero height gives an infinite or NaN ratio, which fails
            // the test.
            final float viewRatio = (float) imageView.getWidth() / imageView.getHeight();
            final float drawableRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            // Nearly square drawables in nearly square views are wrapped to the view's width.
            if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(drawableRatio - 1.0f) <= 0.05f) {
                drawable = new SquaringDrawable(drawable, imageView.getWidth());
            }
        }
        // The filter goes on before display, so the first frame shown already carries it.
        if (drawable != null && this.colorMatrix != null) {
            final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        // ImageViewTarget puts the drawable into the view through setResource, unless the
        // animation does it instead.
        super.onResourceReady(drawable, animation);
        // Kept so onStart(), onStop() and setColorMatrix act on the drawable currently shown. loopCount stays
        // -1.
        this.drawable = drawable;
        drawable.setLoopCount(this.loopCount);
        drawable.start();
    }

    @Override
    public void onLoadFailed(final Exception ex, final Drawable drawable) {
        super.onLoadFailed(ex, drawable);
    }

    /**
     * Any resource that is not a GlideDrawable fails the cast with ClassCastException.
     */
    @Override
    public final void setResource(final Object resource) {
        setDrawable((GlideDrawable) resource);
    }

    @Override
    public void onResourceReady(final Object resource, final GlideAnimation animation) {
        onResourceReady((GlideDrawable) resource, animation);
    }

    @Override
    public final void onStart() {
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    @Override
    public final void onLoadCleared(final Drawable drawable) {
        super.onLoadCleared(drawable);
    }

    @Override
    public final void onStop() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }

    @Override
    public final void setDrawable(final Drawable drawable) {
        // Filters any non-null drawable with the current matrix before showing it; null is passed
        // through and clears the image.
        if (drawable != null && this.colorMatrix != null) {
            final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView) view).setImageDrawable(drawable);
    }
}
