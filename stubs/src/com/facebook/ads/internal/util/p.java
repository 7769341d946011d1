// Stand-in for the ads SDK's ThreadFactory of the HTTP pool: named daemon threads.
package com.facebook.ads.internal.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class p implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, "ads-http-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
