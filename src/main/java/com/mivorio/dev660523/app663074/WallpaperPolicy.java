/*
 * Asks WallpaperManager, on MivorioApplication's stored context, whether setting the wallpaper is
 * blocked; the application must exist before any call reaches WallpaperManager.
 */
package com.mivorio.dev660523.app663074;

import android.app.WallpaperManager;
import android.os.Build;

public final class WallpaperPolicy {

    private WallpaperPolicy() {
    }

    /** True when this device or user may not set the wallpaper. */
    public static boolean isDisabled() {
        // Both checks exist from API 24; older devices always allow it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        // Either false result alone reports the wallpaper as blocked.
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
