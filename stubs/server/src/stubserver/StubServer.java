// Stand-in for the app's backend, which can't be had here. A small working replacement built on
// the JDK's HTTP server and Gson: it keeps its state in memory (starting from
// stubserver/data.json on the class path), answers the endpoints of the app's Retrofit interface
// (data.source.remote.DaoQunClient) in the app's envelope {"status", "message", "data"}, and
// computes every answer from that state and the request. It binds 127.0.0.1 only.
//
// Adding an endpoint: in a *Routes class, server.route("METHOD /path/{param}", (req, store) -> ...)
// and return Reply.ok(payload) / Reply.fail(status, message), or throw Reply.Fail.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class StubServer {

    /** What a route does with a request; runs while holding the store's lock. */
    public interface Handler {
        Reply handle(Req req, Store store) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segments = split(pattern);
            this.handler = handler;
        }

        /** True when the last segment is {*name}: it takes the rest of the path, slashes too. */
        boolean rest() {
            return segments.length > 0 && segments[segments.length - 1].startsWith("{*");
        }

        /** Fills req.pathParams and answers true when the path matches this route's pattern. */
        boolean matches(String[] path, Req req) {
            if (rest() ? path.length < segments.length : path.length != segments.length) {
                return false;
            }
            for (int i = 0; i < segments.length; i++) {
                String seg = segments[i];
                boolean param = seg.startsWith("{") && seg.endsWith("}");
                if (!param && !seg.equals(path[i])) {
                    return false;
                }
            }
            if (req != null) {
                for (int i = 0; i < segments.length; i++) {
                    String seg = segments[i];
                    if (seg.startsWith("{*")) {
                        String[] rest = java.util.Arrays.copyOfRange(path, i, path.length);
                        req.pathParams.put(seg.substring(2, seg.length() - 1),
                                Req.decode(String.join("/", rest).replace("+", "%2B")));
                    } else if (seg.startsWith("{") && seg.endsWith("}")) {
                        // A '+' in a path segment is literal, unlike in a query string.
                        req.pathParams.put(seg.substring(1, seg.length() - 1),
                                Req.decode(path[i].replace("+", "%2B")));
                    }
                }
            }
            return true;
        }

        boolean literal() {
            for (String seg : segments) {
                if (seg.startsWith("{")) {
                    return false;
                }
            }
            return true;
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(HttpServer http, ExecutorService executor, Store store) {
        this.http = http;
        this.executor = executor;
        this.store = store;
    }

    /** Starts a server on 127.0.0.1 at the port (0 = a free port), with the state of data.json. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(
                    new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            StubServer server = new StubServer(http, executor, Store.load());
            server.store.seedAddresses(server.store.data, server.baseUrl());
            AccountRoutes.register(server);
            FileRoutes.register(server);
            ChatRoutes.register(server);
            PatientRoutes.register(server);
            WesternRoutes.register(server);
            TcmRoutes.register(server);
            ContentRoutes.register(server);
            CollegeRoutes.register(server);
            CertRoutes.register(server);
            CenterRoutes.register(server);
            HomeRoutes.register(server);
            http.createContext("/", server::serve);
            http.setExecutor(executor);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT", what the app's API base URL should be set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    // ---- test hooks (there is no SMS gateway and no release process here) ----

    /** The SMS code last sent to the phone through GET /wmapi/send, while valid; else null. */
    public String lastSmsCode(String phone) {
        synchronized (store) {
            return store.currentSmsCode(phone);
        }
    }

    /**
     * Publishes a new app version, as a release would: getAppVersion then offers it to any app
     * whose version is lower, and marks the update forced for apps below minVersion (null keeps
     * the current minimum).
     */
    public void releaseAppVersion(String version, String minVersion, String text, String url) {
        synchronized (store) {
            AccountRoutes.releaseVersion(store, version, minVersion, text, url);
        }
    }

    /**
     * A patient's app sends a message to the patient's doctor ("2001" or "C_2001"): the message
     * reaches the doctor as the IM server delivers it (objectName: the type's tag; content: its
     * JSON). See ChatRoutes.patientSends.
     */
    public void patientSends(String consumerId, String objectName, String content) throws Exception {
        synchronized (store) {
            ChatRoutes.patientSends(store, consumerId, objectName, content);
        }
    }

    /**
     * Binds a new patient to the doctor with this phone, as the patient's own app does when it
     * scans the doctor's code (no such app here); answers the patient's id.
     */
    public String addConsumer(String doctorPhone, String name) {
        synchronized (store) {
            return PatientRoutes.addConsumer(store, store.accountByPhone(doctorPhone), name);
        }
    }

    /**
     * Keeps a reading (date in ms) of one indicator of a monitoring project, as the patient's
     * measuring device uploads it (no such device here).
     */
    public void addReading(String consumerId, String monitorId, String indicator, float value, long date) {
        synchronized (store) {
            PatientRecordRoutes.addReading(store, consumerId, monitorId, indicator, value, date);
        }
    }

    /**
     * Gives the doctor with this phone a new to-do, as the backend does when something needs the
     * doctor's attention (no such event source here); answers its id.
     */
    public String addBacklog(String doctorPhone, String type, String text, String remark) {
        synchronized (store) {
            return HomeRoutes.addBacklog(store, store.accountByPhone(doctorPhone), type, text, remark);
        }
    }

    // ---- routing ----

    /** Registers a handler for "METHOD /path", where a {name} segment matches any one segment. */
    public void route(String spec, Handler handler) {
        int space = spec.indexOf(' ');
        routes.add(new Route(spec.substring(0, space).trim().toUpperCase(),
                spec.substring(space + 1).trim(), handler));
    }

    private static String[] split(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Store.StoredFile file;
        synchronized (store) {
            file = "GET".equalsIgnoreCase(exchange.getRequestMethod())
                    ? store.files.get(exchange.getRequestURI().getRawPath()) : null;
        }
        if (file != null) {
            exchange.getResponseHeaders().set("Content-Type", file.contentType);
            exchange.sendResponseHeaders(200, file.bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file.bytes);
            }
            return;
        }
        Reply reply;
        try {
            Req req = new Req(exchange);
            reply = dispatch(req);
        } catch (Reply.Fail f) {
            reply = Reply.fail(f.status, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.http(500, "server error: " + e);
        }
        byte[] bytes = GSON.toJson(reply.envelope()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exactHeaders(exchange.getResponseHeaders(), reply.headers);
        exchange.sendResponseHeaders(reply.httpCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The JDK server writes a header name its own way ("ETag" goes out as "Etag"), and some
     * clients read names case-sensitively (the OSS SDK its ETag). It writes values as they are
     * kept, so the headers go out each on a line of its own after the value of a carrier header.
     */
    private static void exactHeaders(Headers out, Map<String, String> headers) {
        if (headers.isEmpty()) {
            return;
        }
        StringBuilder lines = new StringBuilder("1");
        headers.forEach((name, value) -> lines.append("\r\n").append(name).append(": ").append(value));
        out.set("X-Stub-Headers", "1");
        for (Map.Entry<String, List<String>> e : out.entrySet()) {
            if (e.getKey().equalsIgnoreCase("X-Stub-Headers")) {
                e.setValue(new ArrayList<>(java.util.Collections.singletonList(lines.toString())));
            }
        }
    }

    private Reply dispatch(Req req) throws Exception {
        String[] path = split(req.path);
        Route found = null;
        boolean pathKnown = false;
        // Literal routes win over patterns, so "/x/list" is not taken by "/x/{id}"; a {*rest}
        // route comes last.
        for (int pass = 0; pass < 3 && found == null; pass++) {
            for (Route route : routes) {
                int kind = route.literal() ? 0 : route.rest() ? 2 : 1;
                if (kind != pass || !route.matches(path, null)) {
                    continue;
                }
                pathKnown = true;
                if (route.method.equals(req.method)) {
                    found = route;
                    break;
                }
            }
        }
        if (found == null) {
            return pathKnown
                    ? Reply.http(405, "method " + req.method + " not allowed on " + req.path)
                    : Reply.http(404, "no such endpoint: " + req.method + " " + req.path);
        }
        found.matches(path, req);
        synchronized (store) {
            return found.handler.handle(req, store);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }
}
