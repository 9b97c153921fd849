/*
 * A Glide Target that displays nothing. getRequest and setRequest read and write the request held
 * by the given RequestHolder. onLoadStarted, onLoadFailed, onResourceReady and onLoadCleared are
 * empty, as are onStart, onStop and onDestroy.
 */
package com.mivorio.dev518376.app490353;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z>
{
    /**
     * Comes from the constructor, so the request Glide attaches here can be read back through the
     * same holder by other code that shares it.
     */
    private RequestHolder request;
    
    public ClearingTarget(final RequestHolder request) {
        this.request = request;
    }
    
    @Override
    public final Request getRequest() {
        return this.request.getRequest();
    }
    
    @Override
    public final void setRequest(final Request request) {
        this.request.setRequest(request);
    }
    
    /**
     * A delivered resource is dropped, and no placeholder or error drawable is ever shown.
     */
    @Override
    public final void onLoadStarted(final Drawable drawable) {
    }
    
    @Override
    public final void onLoadFailed(final Exception ex, final Drawable drawable) {
    }
    
    @Override
    public final void onResourceReady(final Z resource, final GlideAnimation<? super Z> animation) {
    }
    
    @Override
    public final void onStart() {
    }
    
    @Override
    public final void onLoadCleared(final Drawable drawable) {
    }
    
    @Override
    public final void onStop() {
    }
    
    @Override
    public final void onDestroy() {
    }
    
    @Override
    public final void getSize(final SizeReadyCallback sizeCallback) {
        sizeCallback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }
}
