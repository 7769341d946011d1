// Stand-in for the ads SDK's platform check: whether the https scheme needs the content charset
// set beside it, as on Android before 2.2.
package com.facebook.ads.internal.util;

import android.os.Build;

public class g {
    public static boolean a() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
    }
}
