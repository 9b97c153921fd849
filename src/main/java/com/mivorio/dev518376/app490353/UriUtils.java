/*
 * Sorts uris by scheme and turns them into tel uris or shortened display strings.
 */
package com.mivorio.dev518376.app490353;

import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import java.util.Arrays;
import java.util.List;

public final class UriUtils {
    /** The schemes the WebView loads itself. */
    private static final List<String> KNOWN_SCHEMES = Arrays.asList("http", "https", "file", "about", "javascript", "data");

    private static final int MAX_DISPLAY_LENGTH = 60;

    public static boolean isAppLink(Uri uri) {
        // An exact, case-sensitive match on mivorio; a null scheme gives false.
        return "mivorio".equals(uri.getScheme());
    }

    public static boolean isKnownScheme(Uri uri) {
        // Lowercased before the lookup so that HTTP matches; a uri without a scheme is never
        // known.
        return uri.getScheme() != null && KNOWN_SCHEMES.contains(uri.getScheme().toLowerCase());
    }

    /**
     * A tel uri of the link's number without separators, e.g. "tel:555-0100" gives "tel:5550100".
     */
    public static Uri toTelUri(Uri uri) {
        return Uri.fromParts("tel", PhoneNumberUtils.stripSeparators(uri.getSchemeSpecificPart()), null);
    }

    public static String toDisplayString(Uri uri) {
        // Percent-escapes are decoded, so %20 becomes a space.
        return Uri.decode(uri.toString());
    }

    /**
     * Shortens a long display string to its first characters and an ellipsis.
     */
    public static String formatDisplayString(String displayString) {
        if (displayString.length() <= MAX_DISPLAY_LENGTH) {
            return displayString;
        }
        // Example: a 100-character string keeps its first 59 characters plus the ellipsis, 60 in
        // all.
        return displayString.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
    }
}
