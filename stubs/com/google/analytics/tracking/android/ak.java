package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's tracker: it keeps its fields and sends nothing anywhere.
 */
public class ak {

    private final Map<String, String> fields = new HashMap<String, String>();

    /** Sets a field that every hit of this tracker carries. */
    public void a(String key, String value) {
        fields.put(key, value);
    }

    /** A hit: dropped, as this stand-in has nowhere to send it. */
    public void a(Map<String, String> hit) {
    }
}
