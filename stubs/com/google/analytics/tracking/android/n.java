package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's crash reporter: it reports nothing and hands every uncaught
 * exception on to the handler it was given.
 */
public class n implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler next;

    public n(ak tracker, q dispatcher, Thread.UncaughtExceptionHandler next, Context context) {
        this.next = next;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (next != null) {
            next.uncaughtException(thread, throwable);
        }
    }
}
