// Replacement for Google Analytics v3's EasyTracker and its collection server: one tracker per
// process, which records each hit by logging its parameters under the tag "Analytics".
package com.google.analytics.tracking.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EasyTracker {
    private static EasyTracker instance;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null)
            instance = new EasyTracker();
        return instance;
    }

    public void send(Map<String, String> params) {
        Log.i("Analytics", "hit " + params);
    }
}
