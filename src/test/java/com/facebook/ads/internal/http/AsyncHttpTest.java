/*
 * Robolectric tests that call a with a local JDK HttpServer that is started fresh for each test on
 * a free loopback port. The server records each request's Accept-Encoding header and body in
 * received, waits on the answer latch, then replies with a gzip-compressed "got " plus the body.
 * The handler puts its two callbacks into handled. Each test polls received to see what crossed
 * the wire and handled to see what came back, and the latch lets a test hold the reply back until
 * it has cancelled.
 */
package com.facebook.ads.internal.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.internal.e;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpTest {
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private final BlockingQueue<Object> handled = new LinkedBlockingQueue<>();
    /**
     * Count of one: the server holds every reply until countDown, waiting at most five seconds
     * each time.
     */
    private final CountDownLatch answer = new CountDownLatch(1);
    private HttpServer server;
    private String url;

    private final c handler = new c() {
        public void a(int statusCode, String body) {
            handled.add(statusCode + " " + body);
        }

        public void a(Exception error) {
            handled.add(error);
        }
    };

    /** A server that answers each request, gzipped, with what it got, once the test lets it. */
    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, which is read back into url below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(exchange.getRequestHeaders().getFirst("Accept-Encoding") + " " + body);
            try {
                // The await result is ignored, so after five seconds the reply goes out anyway.
                answer.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
            ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(gzipped)) {
                out.write(("got " + body).getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
            // The length is the compressed size, because the bytes written are the gzipped ones.
            exchange.sendResponseHeaders(200, gzipped.size());
            try (OutputStream out = exchange.getResponseBody()) {
                gzipped.writeTo(out);
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ads";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsTheBodyAndDecodesTheGzipAnswer() throws Exception {
        // Released first, so the server answers at once.
        answer.countDown();
        new a(RuntimeEnvironment.getApplication(), new e()).a(url, new d(Collections.singletonMap("q", "pika chu")),
                handler);
        // The test expects the header value gzip, then the form-encoded map with the space sent as
        // a plus.
        assertEquals("gzip q=pika+chu", received.poll(5, TimeUnit.SECONDS));
        assertEquals("200 got q=pika+chu", handled.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aFailedRequestReachesTheHandler() throws Exception {
        // Stopping the server before the call makes the request fail; the poll allows fifteen
        // seconds for the error to arrive.
        server.stop(0);
        new a(RuntimeEnvironment.getApplication(), new e()).a(url, (d) null, handler);
        assertTrue(handled.poll(15, TimeUnit.SECONDS) instanceof Exception);
    }

    @Test
    public void cancelledRequestsHandNothing() throws Exception {
        a client = new a(RuntimeEnvironment.getApplication(), new e());
        client.a(url, (d) null, handler);
        // With a null body the recorded line is only the header value and the separating space.
        assertEquals("gzip ", received.poll(5, TimeUnit.SECONDS));
        client.a(true);
        answer.countDown();
        // The server replies once the latch drops, yet nothing may reach the handler within a
        // second.
        assertNull(handled.poll(1, TimeUnit.SECONDS));
    }
}
