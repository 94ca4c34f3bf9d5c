/*
 * setTrackingEnabled writes the flag with apply, and recordEvent reads it before every event, so
 * clearing the box stops screen events from then on. A key that was never written counts as on.
 */
package com.mivorio.dev660523.app663074;

import android.app.Activity;
import android.content.Context;
import android.support.v7.preference.PreferenceManager;

/**
 * The app's settings, kept in the default SharedPreferences, and the events that go to
 * AnalyticsTracker while tracking is on.
 */
public final class SettingsStore {

    static final String KEY_TRACKING = "enable_analytics";

    private SettingsStore() {
    }

    public static void setTrackingEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_TRACKING, enabled).apply();
    }

    static boolean isTrackingEnabled() {
        Context context = MivorioApplication.getAppContext();
        // Before MivorioApplication.onCreate there is no context, and tracking counts as off.
        return context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_TRACKING, true);
    }

    public static void recordEvent(String category, String action, String label) {
        if (isTrackingEnabled()) {
            AnalyticsTracker.getInstance().sendEvent(category, action, label, null);
        }
    }

    public static void recordAction(String category, String action) {
        recordEvent(category, action, null);
    }

    /** True when the settings screen has preferences to show. */
    public static boolean hasPreferences() {
        // The answer follows the tracker's own reporting flag, not the stored checkbox value.
        return AnalyticsTracker.isReportingEnabled();
    }

    public static void onActivityStart(Activity activity, String screenName) {
        // The tracker is initialized on every start, even with tracking off, since only
        // recordEvent checks the setting.
        AnalyticsTracker.getInstance().init(activity);
        recordEvent("Screen", "Start", screenName);
    }

    public static void onActivityStop(Activity activity) {
        recordEvent("Screen", "Stop", activity.getClass().getSimpleName());
    }
}
