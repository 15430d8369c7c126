// Stand-in for Google Analytics v4 (the served library cannot run here); logs its hits.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics v4's tracker (the served play-services-analytics cannot run here):
 * keeps the values set on it and logs each hit with them instead of sending it.
 */
public class Tracker {
    private final String trackingId;
    private final Map<String, String> values = new HashMap<>();

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void set(String key, String value) {
        values.put(key, value);
    }

    public void send(Map<String, String> hit) {
        Map<String, String> all = new HashMap<>(values);
        all.putAll(hit);
        Log.d("Analytics", trackingId + " " + all);
    }
}
