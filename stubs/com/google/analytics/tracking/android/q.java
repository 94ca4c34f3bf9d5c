package com.google.analytics.tracking.android;

/**
 * Stand-in for the analytics SDK's dispatcher: it keeps the dispatch period and dispatches nothing.
 */
public class q {

    private static final q INSTANCE = new q();

    private int dispatchPeriod;

    public static q a() {
        return INSTANCE;
    }

    /** Sets the dispatch period in seconds. */
    public void a(int seconds) {
        dispatchPeriod = seconds;
    }
}
