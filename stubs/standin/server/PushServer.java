/*
 * Stand-in for the app's push server: a socket.io server (io.socket:socket.io-server 1.0.x, socket.io
 * protocol 4 over engine.io protocol 3, as the app's socket.io-client 1.0.2 speaks) in Jetty 9.4,
 * over TLS with stubs/server-cert.p12 on 127.0.0.1:8090, the port of the URL the app's SocketAgent
 * fixes (https://push-server.example:8090; stubs/hosts points the name here). The app only
 * listens, so this server only emits: the routes call emit when the state changes.
 */
package standin.server;

import com.google.gson.JsonObject;

import io.socket.engineio.server.EngineIoServer;
import io.socket.engineio.server.JettyWebSocketHandler;
import io.socket.socketio.server.SocketIoNamespace;
import io.socket.socketio.server.SocketIoServer;
import io.socket.socketio.server.SocketIoSocket;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.util.thread.QueuedThreadPool;
import org.eclipse.jetty.websocket.server.NativeWebSocketServletContainerInitializer;
import org.eclipse.jetty.websocket.server.WebSocketUpgradeFilter;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class PushServer {
    public static final int DEFAULT_PORT = 8090;

    private static PushServer running;

    private final int port;
    private final Server jetty;
    private final SocketIoNamespace namespace;
    private final AtomicInteger clients = new AtomicInteger();

    private PushServer(int port) throws Exception {
        this.port = port;
        EngineIoServer engineIo = new EngineIoServer();
        namespace = new SocketIoServer(engineIo).namespace("/");
        namespace.on("connection", args -> {
            clients.incrementAndGet();
            ((SocketIoSocket) args[0]).on("disconnect", a -> clients.decrementAndGet());
        });

        QueuedThreadPool threads = new QueuedThreadPool();
        threads.setDaemon(true);
        jetty = new Server(threads);
        SslContextFactory.Server ssl = new SslContextFactory.Server();
        ssl.setKeyStorePath(System.getProperty("server.cert", "stubs/server-cert.p12"));
        ssl.setKeyStorePassword("standin");
        ssl.setKeyStoreType("PKCS12");
        ServerConnector connector = new ServerConnector(jetty, ssl);
        connector.setHost("127.0.0.1");
        connector.setPort(port);
        jetty.addConnector(connector);

        ServletContextHandler context = new ServletContextHandler();
        context.setContextPath("/");
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) throws IOException {
                engineIo.handleRequest(request, response);
            }
        }), "/socket.io/*");
        NativeWebSocketServletContainerInitializer.configure(context, (servletContext, webSockets) ->
                webSockets.addMapping("/socket.io/*", (request, response) -> new JettyWebSocketHandler(engineIo)));
        WebSocketUpgradeFilter.configure(context);
        jetty.setHandler(context);
        jetty.start();
    }

    /**
     * Starts the push server on the port, unless it already runs there: it keeps no state, and the
     * app's clients stay connected to it (a restart would leave them waiting for their reconnection).
     */
    public static synchronized PushServer start(int port) throws Exception {
        if (running != null && running.port == port) {
            return running;
        }
        stop();
        if (System.getProperty("org.eclipse.jetty.LEVEL") == null) {
            System.setProperty("org.eclipse.jetty.LEVEL", "WARN");
        }
        running = new PushServer(port);
        return running;
    }

    public static synchronized void stop() throws Exception {
        if (running != null) {
            running.jetty.stop();
            running = null;
        }
    }

    /** How many app clients are connected to the running push server (0 when none runs). */
    public static int clients() {
        PushServer server = running;
        return server == null ? 0 : server.clients.get();
    }

    /** Sends the event with the payload to every connected client; nothing when no push server runs. */
    static void emit(String event, JsonObject payload) {
        PushServer server = running;
        if (server != null) {
            try {
                server.namespace.broadcast(null, event, new JSONObject(payload.toString()));
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("push server stand-in on https://127.0.0.1:" + DEFAULT_PORT + "/socket.io/");
    }
}
