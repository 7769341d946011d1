// Stand-in for the ads SDK's HTTP task, run on a's pool: it executes the request, reads the whole
// answer (a gzip one is already unwrapped by a's interceptor) and hands the status and body, or the
// exception, to the handler. A task cancelled while it runs hands nothing.
package com.facebook.ads.internal.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class b implements Runnable {
    private final DefaultHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final c handler;

    public b(DefaultHttpClient client, HttpContext context, HttpUriRequest request, c handler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.handler = handler;
    }

    public void run() {
        try {
            HttpResponse response = client.execute(request, context);
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (!Thread.currentThread().isInterrupted())
                handler.a(response.getStatusLine().getStatusCode(), body);
        } catch (Exception e) {
            if (!Thread.currentThread().isInterrupted())
                handler.a(e);
        }
    }
}
