package com.mivorio.dev518376.app490353;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.f.b_2;

/**
 * Holds only its request. Every load callback does nothing.
 */
public final class ClearingTarget<Z> implements com.bumptech.glide.f.b.i<Z>
{
    private RequestHolder request;
    
    public ClearingTarget(final RequestHolder request) {
        this.request = request;
    }
    
    @Override
    public final b_2 a() {
        return this.request.getRequest();
    }
    
    @Override
    public final void a(final b_2 request) {
        this.request.setRequest(request);
    }
    
    @Override
    public final void a(final Drawable drawable) {
    }
    
    @Override
    public final void a(final Exception ex, final Drawable drawable) {
    }
    
    @Override
    public final void a(final Z z, final com.bumptech.glide.f.a.c<? super Z> animation) {
    }
    
    @Override
    public final void b() {
    }
    
    @Override
    public final void b(final Drawable drawable) {
    }
    
    @Override
    public final void c() {
    }
    
    @Override
    public final void e_() {
    }
    
    @Override
    public final void a(final com.bumptech.glide.f.b.g sizeCallback) {
        // Reports Integer.MIN_VALUE for both dimensions and then always throws, so any size query
        // on this target fails.
        sizeCallback.a(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }
}
