/*
 * Stand-in for the app's server: a small HTTP server on 127.0.0.1 that answers the paths the app
 * calls, in the envelope {"code","msg","data"}, from its own state: the data files it loads at start
 * (stubs/server-data/*.json, or the folder the JVM setting server.data names; their top-level keys
 * are merged) plus what the app sends. Each area's paths are registered by a *Routes class beside
 * this one. Run alone: java standin.server.AppServer [port].
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AppServer {
    public static final int DEFAULT_PORT = 18080;

    /** One answer of a path: the data, or an ApiError for a code other than 200. */
    public interface Route {
        JsonElement handle(Request request) throws ApiError;
    }

    public static class ApiError extends Exception {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A request: its fields (query string and JSON or form body merged) and the server state. */
    public static class Request {
        public final String path;
        public final JsonObject fields;
        public final JsonObject state;

        Request(String path, JsonObject fields, JsonObject state) {
            this.path = path;
            this.fields = fields;
            this.state = state;
        }

        public String field(String name) {
            JsonElement e = fields.get(name);
            return e == null || e.isJsonNull() ? "" : e.getAsString();
        }

        /** The list page the app asks for (field "page"), 1 when none is given. */
        public int page() {
            return field("page").isEmpty() ? 1 : Integer.parseInt(field("page"));
        }

        /** The dealer the request's token belongs to; code 100017 (登录超时) when there is none. */
        public JsonObject user() throws ApiError {
            String token = field("token");
            for (JsonElement u : state.getAsJsonArray("users")) {
                JsonObject user = u.getAsJsonObject();
                if (!token.isEmpty() && token.equals(str(user, "token"))) {
                    return user;
                }
            }
            throw new ApiError(100017, "登录超时，请重新登录");
        }
    }

    /** A page path's answer sent as it is (a web page or a file), not in the envelope. */
    public interface Page {
        Raw handle(Request request) throws ApiError;
    }

    public static class Raw {
        final String type;
        final byte[] body;

        public Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Page> pages = new ConcurrentHashMap<>();
    private final JsonObject state;
    private HttpServer server;
    private HttpsServer httpsServer;

    public AppServer(JsonObject state) {
        this.state = state;
        StartRoutes.register(this);
        AccountRoutes.register(this);
        HallRoutes.register(this);
        SubscriptionRoutes.register(this);
        TradeRoutes.register(this);
        TransferRoutes.register(this);
        CertRoutes.register(this);
        BreachRoutes.register(this);
        DealerRoutes.register(this);
        MessageRoutes.register(this);
        PickerRoutes.register(this);
    }

    /** Merges the top-level keys of every .json file in the folder, in name order. */
    public static JsonObject load(String folder) throws IOException {
        JsonObject state = new JsonObject();
        try (Stream<Path> files = Files.list(Paths.get(folder))) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        state.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return state;
    }

    /** Loads the data folder named by the setting server.data (default stubs/server-data). */
    public static AppServer fromDataFile() throws IOException {
        return new AppServer(load(System.getProperty("server.data", "stubs/server-data")));
    }

    public JsonObject state() {
        return state;
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Answers every path that starts with the prefix (e.g. "contract/") with a raw body. */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    public AppServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    /**
     * Also answers over HTTPS (e.g. port 443) for the host names the app's code fixes: the JVM
     * settings jdk.net.hosts.file=stubs/hosts and javax.net.ssl.trustStore=stubs/server-cert.p12
     * point those names at this machine and trust this certificate.
     */
    public AppServer startHttps(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("server.cert", "stubs/server-cert.p12")))) {
            keyStore.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
        httpsServer.createContext("/", this::serve);
        httpsServer.setExecutor(Executors.newCachedThreadPool());
        httpsServer.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        if (httpsServer != null) {
            httpsServer.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        for (Map.Entry<String, Page> page : pages.entrySet()) {
            if (path.startsWith(page.getKey())) {
                servePage(exchange, path, page.getValue());
                return;
            }
        }
        JsonObject reply = new JsonObject();
        Route route = routes.get(path);
        if (route == null) {
            reply.addProperty("code", 404);
            reply.addProperty("msg", "接口不存在: " + path);
            reply.add("data", JsonNull.INSTANCE);
        } else {
            try {
                JsonObject fields = fields(exchange);
                JsonElement data;
                synchronized (state) {
                    data = route.handle(new Request(path, fields, state));
                }
                reply.addProperty("code", 200);
                reply.addProperty("msg", "成功");
                reply.add("data", data == null ? JsonNull.INSTANCE : data);
            } catch (ApiError e) {
                reply.addProperty("code", e.code);
                reply.addProperty("msg", e.getMessage());
                reply.add("data", JsonNull.INSTANCE);
            }
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void servePage(HttpExchange exchange, String path, Page page) throws IOException {
        int status = 200;
        Raw raw;
        try {
            JsonObject fields = fields(exchange);
            synchronized (state) {
                raw = page.handle(new Request(path, fields, state));
            }
        } catch (ApiError e) {
            status = 404;
            raw = new Raw("text/plain;charset=UTF-8", e.getMessage().getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", raw.type);
        exchange.sendResponseHeaders(status, raw.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(raw.body);
        }
    }

    private static JsonObject fields(HttpExchange exchange) throws IOException {
        JsonObject fields = new JsonObject();
        addForm(fields, exchange.getRequestURI().getRawQuery());
        byte[] raw = readBytes(exchange.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            TransferRoutes.addMultipart(fields, type, raw);
        } else if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                fields.add(e.getKey(), e.getValue());
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            addForm(fields, body);
        }
        return fields;
    }

    private static void addForm(JsonObject fields, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String key = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
            fields.addProperty(key, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** One page of the rows, as the app's lists read it: list, currentpage, maxpage, pagesize, maxcount. */
    static JsonObject page(List<? extends JsonElement> rows, int page, int pageSize) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(rows.size(), page * pageSize); i++) {
            list.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("currentpage", page);
        data.addProperty("maxpage", Math.max(1, (rows.size() + pageSize - 1) / pageSize));
        data.addProperty("pagesize", pageSize);
        data.addProperty("maxcount", rows.size());
        return data;
    }

    static String str(JsonObject obj, String name) {
        JsonElement e = obj.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray array(JsonObject state, String name) {
        if (!state.has(name)) {
            state.add(name, new JsonArray());
        }
        return state.getAsJsonArray(name);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        fromDataFile().start(port).startHttps(443);
        PushServer.start(PushServer.DEFAULT_PORT);
        System.out.println("app server stand-in on http://127.0.0.1:" + port + "/");
    }
}
