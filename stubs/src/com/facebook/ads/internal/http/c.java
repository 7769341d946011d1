// Stand-in for the ads SDK's HTTP response handler: it gets a request's status and body, or the
// exception that failed it.
package com.facebook.ads.internal.http;

public interface c {
    void a(int statusCode, String body);

    void a(Exception error);
}
