/*
 * Starts the given intent from the given activity, exactly as passed in.
 */
package com.mivorio.dev518376.app490353;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
