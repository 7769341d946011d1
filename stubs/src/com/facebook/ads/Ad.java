// Stand-in for Facebook Audience Network's Ad: what an ad callback names.
package com.facebook.ads;

public interface Ad {
}
