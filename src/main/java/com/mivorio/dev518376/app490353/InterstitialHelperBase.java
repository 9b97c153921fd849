/*
 * Holds static audio state shared across the app. A broadcast receiver, on a Paused state notice,
 * stores the paused audio item and clears the audioPaused flag. The local broadcast manager and
 * the receiver instance are kept in static fields. audioPaused must already be true when a Paused
 * broadcast arrives for the item to be captured.
 */
package com.mivorio.dev518376.app490353;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    static LocalBroadcastManager localBroadcastManager;
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String stateString = intent.getStringExtra("");
                    // valueOf throws if the state extra is missing or does not name a State
                    // constant.
                    AudioService.State state = AudioService.State.valueOf(stateString);
                    switch (state) {
                        case Paused: {
                            // Clearing the flag means only the first Paused broadcast after it is
                            // set stores an item, and later ones leave currentAudioItem unchanged.
                            if (audioPaused) {
                                // Store the paused audio item and clear the flag.
                                InterstitialHelperBase.currentAudioItem = (AudioItem) intent.getParcelableExtra("");
                                InterstitialHelperBase.audioPaused = false;
                            }
                        } break;
                        default:
                            break;
                    }
                }
            }
        }
    }
    static AudioServiceReceiver audioServiceReceiver;
    static boolean audioPaused;
    static AudioItem currentAudioItem;
}
