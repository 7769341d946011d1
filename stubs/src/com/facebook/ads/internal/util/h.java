// Stand-in for the ads SDK's user agent start: the platform, the device and the app's package.
package com.facebook.ads.internal.util;

import android.content.Context;
import android.os.Build;

public class h {
    public static String a(Context context, com.facebook.ads.internal.e config) {
        return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + "; " + context.getPackageName() + ")";
    }
}
