/*
 * Holds only the state enum; the declaration order fixes each constant's ordinal.
 */
package com.mivorio.dev518376.app490353;

public final class AudioService {
    /** The states that the audio service broadcasts. */
    public enum State {
        Stopped,
        Preparing,
        Playing,
        Paused
    }
}
