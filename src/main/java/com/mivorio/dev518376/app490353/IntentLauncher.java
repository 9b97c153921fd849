/*
 * Builds intents for sms links and plain views, and opens links either with or without checking
 * first that a handler exists. Through the stored application context, it also asks
 * WallpaperManager whether this app may set the wallpaper.
 */
package com.mivorio.dev518376.app490353;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds and starts the intents that hand links to other apps.
 */
public final class IntentLauncher {
    /**
     * True when the device does not let this app set the wallpaper.
     */
    public static boolean isWallpaperDisabled() {
        WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // True when either the device lacks wallpaper support or policy forbids setting it.
        return !manager.isWallpaperSupported() || !manager.isSetWallpaperAllowed();
    }

    /**
     * The intent that composes a message to the number of an sms or smsto link.
     */
    public static Intent buildIntent(Uri uri, String scheme) {
        // Only the exact scheme smsto gets SENDTO; sms and anything else, including null, gets
        // VIEW.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens an app link; false when no app can open it.
     */
    public static boolean openUri(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Resolving first turns a missing handler into false instead of the exception
        // startActivity would throw.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Opens the url in another app; throws ActivityNotFoundException when none takes it.
     */
    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
