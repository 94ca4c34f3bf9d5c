/*
 * Keeps one shared instance that, after init has run with a context while the static enabled flag
 * is set, sends events from sendEvent through the tracker object init built. Until init has built
 * that object, sendEvent does nothing. The first such init also stores a tracking setting through
 * SettingsStore and installs a handler that wraps the previous default uncaught exception handler.
 */
package com.mivorio.dev660523.app663074;

import android.content.Context;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.n;
import com.google.analytics.tracking.android.q;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

/**
 * Tracker for analytics.
 */
public final class AnalyticsTracker {

    private static boolean enabled = false;

    private static boolean reportingEnabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isReportingEnabled() {
        return reportingEnabled;
    }

    private static final class InstanceHolder {
        public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    }
    public static AnalyticsTracker getInstance(){
        return InstanceHolder.INSTANCE;
    }
    private AnalyticsTracker(){
    }
    u analytics;
    ak defaultTracker;
    private Context appContext;

    /**
     * firstInit is read before appContext is assigned, so the setup block runs once, on the call
     * that first stores a context and builds a tracker; later calls rebuild the tracker without
     * installing another handler.
     */
    public final void init(Context context){
        boolean firstInit = appContext == null;
        if(context != null && enabled) {
            appContext = context.getApplicationContext();
            analytics = u.a(context);
            defaultTracker = analytics.a("","");
            defaultTracker.a("&aip","1");
            defaultTracker.a("&av", "5.0.9");
        }

        if(firstInit && defaultTracker != null){

            boolean optedOut = u.a(appContext).c();
            SettingsStore.setTrackingEnabled(appContext, !optedOut);

            q.a().a(300);

            Thread.UncaughtExceptionHandler oldHandler =
                    Thread.getDefaultUncaughtExceptionHandler();
            // Wrap the existing default exception handler.
            n myHandler = new n(defaultTracker, q.a(), oldHandler, appContext);
            Thread.setDefaultUncaughtExceptionHandler(myHandler);
        }
    }

    public final void sendEvent(String category, String action, String label, Long value){
        if(defaultTracker != null && enabled) {
            // A null label is replaced with the package name.
            if(label == null) label = "com.mivorio.dev660523.app663074";
            defaultTracker.a(z.a(category, action, label, value).a());
        }
    }
}
