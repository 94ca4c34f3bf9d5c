/*
 * Asks the package manager, through MivorioApplication's stored context, whether any activity
 * takes ACTION_SET_WALLPAPER, and starts one; the application must already be created.
 */
package com.mivorio.dev660523.app663074;

import android.app.Activity;
import android.content.Intent;

/**
 * The device's own wallpaper handler, for when no app takes ACTION_ATTACH_DATA.
 */
public final class DeviceQuirks {

    private DeviceQuirks() {
    }

    public static boolean hasWallpaperHandler() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getAppContext().getPackageManager()) != null;
    }

    public static void handleWallpaperRequest(Activity activity) {
        // Check hasWallpaperHandler first: with no matching activity, startActivity throws
        // ActivityNotFoundException.
        ActivityLauncher.start(activity, new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static boolean prefersChooser() {
        return hasWallpaperHandler();
    }
}
