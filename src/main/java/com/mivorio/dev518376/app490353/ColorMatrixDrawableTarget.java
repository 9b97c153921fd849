package com.mivorio.dev518376.app490353;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Applies the current color matrix to every drawable shown in the ImageView. The last loaded
 * resource is kept so it can be started, stopped or filtered again.
 */
public class ColorMatrixDrawableTarget extends com.bumptech.glide.f.b.c {
    private com.bumptech.glide.load.resource.a.b drawable;
    private ColorMatrix colorMatrix;
    private int loopCount = -1;

    public ColorMatrixDrawableTarget(final ImageView view, final ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    private void setDrawable(final com.bumptech.glide.load.resource.a.b drawable) {
        ((ImageView) h).setImageDrawable(drawable);
    }

    /**
     * The held drawable is filtered again at once. A null matrix leaves its current filter in
     * place.
     */
    public final void setColorMatrix(final ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (this.drawable != null && colorMatrix != null) {
            final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
            // Mutating first keeps the filter from reaching other drawables that share the same
            // state.
            this.drawable.mutate();
            this.drawable.setColorFilter(colorFilter);
            this.drawable.a(this.loopCount);
            this.setDrawable(this.drawable);
        }
    }

    @Override
    public void a(final Drawable drawable) {
        super.a(drawable);
    }

    public void a(com.bumptech.glide.load.resource.a.b drawable,
            final com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> animation) {
        if (!drawable.a()) {
            final ImageView imageView = (ImageView) h;
            // For example, a 100x98 view gives a ratio of about 1.02, which is within 0.05 of 1. A
            // zero height gives Infinity or NaN, which fails the check.
            final float viewRatio = (float) imageView.getWidth() / imageView.getHeight();
            final float drawableRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            // Nearly square drawables in nearly square views are wrapped to the view's width.
            if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(drawableRatio - 1.0f) <= 0.05f) {
                drawable = new com.bumptech.glide.f.b.h(drawable, imageView.getWidth());
            }
        }
        if (drawable != null && this.colorMatrix != null) {
            final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        super.a(drawable, animation);
        // Kept so b(), c() and setColorMatrix act on the drawable currently shown. loopCount stays
        // -1.
        this.drawable = drawable;
        drawable.a(this.loopCount);
        drawable.start();
    }

    @Override
    public void a(final Exception ex, final Drawable drawable) {
        super.a(ex, drawable);
    }

    @Override
    public final void a(final Object resource) {
        setDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    @Override
    public void a(final Object resource, final com.bumptech.glide.f.a.c animation) {
        a((com.bumptech.glide.load.resource.a.b) resource, animation);
    }

    @Override
    public final void b() {
        if (this.drawable != null) {
            this.drawable.start();
        }
    }

    @Override
    public final void b(final Drawable drawable) {
        super.b(drawable);
    }

    @Override
    public final void c() {
        if (this.drawable != null) {
            this.drawable.stop();
        }
    }

    @Override
    public final void c(final Drawable drawable) {
        // Drawables passed here get the same filter before they are shown.
        if (drawable != null && this.colorMatrix != null) {
            final ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(this.colorMatrix);
            drawable.mutate();
            drawable.setColorFilter(colorFilter);
        }
        ((ImageView) h).setImageDrawable(drawable);
    }
}
