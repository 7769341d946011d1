// Stand-in for the ads SDK's build values that the HTTP user agent shows as AB, AV and BV.
package com.facebook.ads.internal.dto;

public class e {
    public static String d = "1";
    public static String f_3 = "1.0";
    public static String g_2 = "1";
}
