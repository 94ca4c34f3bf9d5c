package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's hit builder: an event's category, action, label and value.
 */
public class z {

    private final Map<String, String> hit = new HashMap<String, String>();

    public static z a(String category, String action, String label, Long value) {
        z builder = new z();
        builder.hit.put("&ec", category);
        builder.hit.put("&ea", action);
        builder.hit.put("&el", label);
        builder.hit.put("&ev", value == null ? null : value.toString());
        return builder;
    }

    public Map<String, String> a() {
        return hit;
    }
}
