/*
 * Detaches its adapter whenever the view leaves the window; the three constructors only forward to
 * RecyclerView.
 */
package com.mivorio.dev518376.app490353;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DetachingRecyclerView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true recycles the current child views, so a detached list keeps no adapter or
        // its views.
        swapAdapter(null, true);
    }
}
