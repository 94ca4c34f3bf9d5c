/*
 * Static menu and ad helpers: the settings menu item starts MivorioPreferencesActivity, and the ad
 * placement type comes from one shared OverlayHandler.
 */
package com.mivorio.dev660523.app663074;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

public final class NavigationHelper {

    /** The app's ad placement: it shows none. */
    private static final OverlayHandler AD_PLACEMENT = new NoOpPlacement();

    private NavigationHelper() {
    }

    /** Opens the settings screen for the settings item of the options menu; false for any other item. */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // The item is matched by id alone, so it works in any menu that includes R.id.preferences.
        if (item.getItemId() == R.id.preferences) {
            ActivityLauncher.start(activity, new Intent(activity, MivorioPreferencesActivity.class));
            return true;
        }
        return false;
    }

    public static int getAdPlacement(Activity activity) {
        // Every activity gets the answer of the single shared placement.
        return AD_PLACEMENT.getPlacementType();
    }
}
