package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the analytics service's SDK, which is not served: the entry point. It hands out
 * trackers that send nothing anywhere.
 */
public class u {

    private static u instance;

    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** A tracker for the given name and property id. */
    public ak a(String name, String trackingId) {
        return new ak();
    }

    /** Whether the user opted out of analytics: never, here. */
    public boolean c() {
        return false;
    }
}
