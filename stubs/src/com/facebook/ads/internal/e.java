// Stand-in for the ads SDK's config type that com.facebook.ads.internal.http.a takes: it holds
// nothing that a reads.
package com.facebook.ads.internal;

public class e {
}
