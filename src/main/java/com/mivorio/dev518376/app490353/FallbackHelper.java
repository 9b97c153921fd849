/*
 * Asks the package manager of the stored application context whether any activity answers an image
 * attach-data intent or the system set-wallpaper intent, and starts the latter from an activity.
 * Both checks go through resolves, so they need MivorioApplication to have run onCreate first.
 */
package com.mivorio.dev518376.app490353;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The ways of setting a wallpaper when the "set as" chooser is not the whole answer.
 */
public final class FallbackHelper {
    /**
     * True when an app on the device takes an image through ACTION_ATTACH_DATA.
     */
    public static boolean isChooserPreferred() {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
        intent.setType("image/*");
        return resolves(intent);
    }

    /**
     * True when the device has a wallpaper picker of its own.
     */
    public static boolean canHandleManually() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Opens the device's wallpaper picker.
     */
    public static void handleManually(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        PackageManager packageManager = MivorioApplication.getAppContext().getPackageManager();
        // Flags 0 applies no extra match filter, and one matching activity is enough for true.
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
