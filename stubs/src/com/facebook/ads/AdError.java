// Stand-in for Facebook Audience Network's AdError: why a load failed. The stand-in network
// fills every request, so it never hands one out.
package com.facebook.ads;

public class AdError {
}
