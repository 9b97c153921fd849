/*
 * Looks up the primary and accent colours by resolving theme attributes of the given context into
 * a TypedValue.
 */
package com.mivorio.dev518376.app490353;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads colours from the theme of a context.
 */
public final class ColorResolver {
    public static int resolve(Context context) {
        return themeColor(context, R.attr.colorPrimary);
    }

    public static int getAccentColor(Context context) {
        return themeColor(context, R.attr.colorAccent);
    }

    private static int themeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        // The true flag follows references, so data ends up holding the colour itself rather than
        // a resource id.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }
}
