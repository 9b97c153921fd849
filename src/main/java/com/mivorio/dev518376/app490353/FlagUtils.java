/*
 * Reports whether bit value 8 is set in flags; 12 gives true, 4 gives false.
 */
package com.mivorio.dev518376.app490353;

public final class FlagUtils {
    public static boolean hasFlag(final int flags) {
        return (flags & 0x8) != 0x0;
    }
}
