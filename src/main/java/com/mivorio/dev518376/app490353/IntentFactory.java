/*
 * Offers two uri helpers: rewriteUri returns its input unchanged without reading the code, and
 * toExternalUri lowercases the scheme through normalizeScheme.
 */
package com.mivorio.dev518376.app490353;

import android.net.Uri;

public final class IntentFactory {
    /**
     * The code names a rewrite that the sources keep hidden from a reader; it is not decoded here,
     * so the uri is returned as it is given.
     */
    public static Uri rewriteUri(Uri uri, int code) {
        return uri;
    }

    /**
     * The uri to hand to another app, with its scheme in the lower case that intent filters match.
     */
    public static Uri toExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
