/*
 * Reads display facts from a context's resources: widthPixels follows rotation, while
 * smallestScreenWidthDp stays the same in both orientations.
 */
package com.mivorio.dev660523.app663074;

import android.content.Context;

public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** True on a large screen, 600dp or more on its shorter side. */
    public static boolean hasAdaptiveColumns(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
