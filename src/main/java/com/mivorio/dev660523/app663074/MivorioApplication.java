/*
 * The context is set in onCreate, so getAppContext returns null before then; SettingsStore checks
 * for that, while DeviceQuirks and WallpaperPolicy use the context directly.
 */
package com.mivorio.dev660523.app663074;

import android.app.Application;
import android.content.Context;

/**
 * The application named in the manifest. It keeps its context for code that has none of its own.
 */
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
