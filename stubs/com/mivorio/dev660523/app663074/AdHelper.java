package com.mivorio.dev660523.app663074;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad service: it loads and shows no ad.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void addContentAd(Activity activity, LinearLayout layout) {
    }

    public static void loadAds() {
    }

    public static void loadAd(Activity activity, LinearLayout layout) {
    }
}
