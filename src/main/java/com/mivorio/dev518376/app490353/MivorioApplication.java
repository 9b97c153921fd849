/*
 * Keeps the application context in a static field from onCreate on; before that, getAppContext
 * returns null.
 */
package com.mivorio.dev518376.app490353;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
