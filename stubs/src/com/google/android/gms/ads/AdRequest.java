// Stand-in for AdMob's AdRequest: the stand-in ad network fills every request, so it holds nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
