/*
 * A test puts a reply body under a path in replies and points the code under test at url(path). It
 * then calls await with a condition its callback sets, and afterwards reads the posted body from
 * requests. The server thread writes requests while the test thread reads it, which is why both
 * maps are concurrent. Create one instance per test and close it in teardown.
 */
package com.solvero.appbase;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.xutils.x;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: an HTTP server on 127.0.0.1 answering each path with the body a test gives it, and
 * keeping the last request body per path; plus a wait that idles the main looper, where xUtils
 * delivers its callbacks.
 */
public class LocalHttp implements AutoCloseable {
    /**
     * Keys are paths without the leading slash, such as "Common/GetConfigUpdate". A path with no
     * reply gets a 404.
     */
    public final Map<String, String> replies = new ConcurrentHashMap<>();
    public final Map<String, String> requests = new ConcurrentHashMap<>();
    private final HttpServer server;

    public LocalHttp() throws IOException {
        // xUtils must be initialised with the Robolectric application before any request goes
        // through it.
        x.Ext.init(org.robolectric.RuntimeEnvironment.getApplication());
        // Port 0 lets the system pick a free port, and url() reads the chosen one back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // substring(1) drops the leading slash, so a request to "/Ok" is stored and looked up
            // as "Ok".
            String path = exchange.getRequestURI().getPath().substring(1);
            requests.put(path, read(exchange.getRequestBody()));
            String body = replies.get(path);
            byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
            // HttpServer takes -1 as "no body" and 0 as "chunked, length unknown". An empty or
            // missing reply therefore sends no body, and the two cases differ only in status.
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        // After 15000 ms the wait fails with an AssertionError, so a lost callback ends the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle() runs whatever is already posted to the main looper. The short sleep gives the
            // network thread time to post the next callback.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reading stops at end of stream, when read returns -1. The buffered bytes are then
        // decoded as UTF-8.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    @Override
    public void close() {
        // stop(0) closes the server without waiting for open exchanges.
        server.stop(0);
    }
}
