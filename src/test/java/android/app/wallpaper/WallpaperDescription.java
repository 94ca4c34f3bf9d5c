package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class that Robolectric 4.18.1's wallpaper shadow names in its
 * signatures but that the SDK 35 android-all lacks: without it, WallpaperManager can't load in
 * the tests. Only the shadow's Android 16 methods use it, and SDK 35 never calls them.
 */
public final class WallpaperDescription {
}
