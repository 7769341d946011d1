/*
 * Returns the device's ANDROID_ID secure setting, read through the activity's content resolver.
 */
package com.ixvolio.utility;

import android.app.Activity;
import android.provider.Settings;

public class DeviceUtility {
    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
