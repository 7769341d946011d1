/*
 * Process-wide holder for one EasyTracker and a UserActionTracking built on it; getLevelTracking
 * returns a new LevelTracking on every call, sharing that tracker.
 */
package com.ixvolio.googleanalytics;

import android.content.Context;

import com.google.analytics.tracking.android.EasyTracker;

public class Ganalytics {

    private static Ganalytics ganalytics;
    UserActionTracking userActionTracking;
    EasyTracker easyTracker;

    private Ganalytics(Context context) {
        easyTracker = EasyTracker.getInstance(context);
        userActionTracking = new UserActionTracking(easyTracker);
    }

    /**
     * Only the first call's context is used; later calls return that same instance whatever
     * context they pass.
     */
    public static Ganalytics getInstance(Context context) {
        if (ganalytics == null) {
            ganalytics = new Ganalytics(context);
        }
        return ganalytics;
    }

    public LevelTracking getLevelTracking(String levelName) {
        return new LevelTracking(easyTracker, levelName);
    }

    public UserActionTracking getUserActionTracking() {
        return userActionTracking;
    }

    public EasyTracker getEasyTracker() {
        return easyTracker;
    }
}
