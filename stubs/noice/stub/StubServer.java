// Stand-in of the app's REST back end (not the real service): a small local HTTP server on
// 127.0.0.1 that answers the app's Retrofit calls and CDN files from the in-memory StubData.
// Paths keep the service prefix ("/user-api/v2/auth/token"); CDN files live under "/cdn/".
package noice.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a loopback HTTP server whose endpoints are registered by the route classes named in
 * ROUTE_FILES, each loaded by reflection before the server starts; a class that cannot be found is
 * skipped. Every request is matched against the registered routes with the same method and the
 * same number of path segments; when several match, the one with the most literal segments wins,
 * and on a tie the earliest registered wins. Handlers run one at a time while holding the StubData
 * lock. A byte[] result goes out raw as octet-stream, a String goes out as is, and any other
 * result is written as Gson JSON. An HttpError becomes its status and error body, any other
 * exception becomes a 500, and an empty body is sent with no content length.
 */
public final class StubServer {

    /** One endpoint. Returns the whole response body (Gson-serialized; a String goes as is); throw HttpError to fail. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    /** Each part's endpoints live in noice.stub.<Name>Routes with a static register(StubServer). */
    private static final String[] ROUTE_FILES = {
            "StartRoutes", "CoreRoutes", "DataRoutes", "LiveSessionRoutes", "LiveRoomRoutes",
            "MoneyRoutes", "ProfileRoutes", "HomeRoutes", "CatalogRoutes",
            "PlayerRoutes"}; // last: it points every content's url (catalog-seed's too) at the media routes

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService pool;
    private final StubData data;
    private final List<Route> routes = new ArrayList<>();

    private StubServer(HttpServer http, StubData data) {
        this.http = http;
        this.data = data;
        this.pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with data seeded from /noice/stub/seed.json. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer server = new StubServer(http, StubData.fromSeed());
            for (String name : ROUTE_FILES) {
                try {
                    Class.forName("noice.stub." + name).getMethod("register", StubServer.class).invoke(null, server);
                } catch (ClassNotFoundException absent) {
                    // that part has not added its endpoints yet
                }
            }
            http.createContext("/", server::serve);
            http.setExecutor(server.pool);
            http.start();
            return server;
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** e.g. "http://127.0.0.1:PORT/"; the app's "https://api.beta.app.example/" maps to this. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The app's CDN "https://assets.cdn.example/" maps to this. */
    public String cdnUrl() {
        return baseUrl() + "cdn/";
    }

    public StubData data() {
        return data;
    }

    /** Registers METHOD path; path segments like {id} are read with req.param("id"). */
    public StubServer route(String method, String path, Handler handler) {
        Route r = new Route(method.toUpperCase(), split(path), handler);
        for (Route o : routes) {
            if (o.method.equals(r.method) && o.segments.equals(r.segments)) {
                throw new IllegalStateException("route registered twice: " + method + " " + path);
            }
        }
        routes.add(r);
        return this;
    }

    // ---------------------------------------------------------------- answers

    /** The app's ApiResponse wrapper: {"data": ..., "statusCode": 200}. */
    public static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.add("data", GSON.toJsonTree(data));
        o.addProperty("statusCode", 200);
        return o;
    }

    /** ApiResponse with meta (BaseModelMeta): a page of list, offset counted from 0. */
    public static JsonObject page(List<? extends JsonElement> all, int offset, int limit) {
        JsonArray items = new JsonArray();
        for (int i = Math.max(offset, 0); i < all.size() && items.size() < limit; i++) items.add(all.get(i));
        JsonObject o = ok(items);
        JsonObject meta = new JsonObject();
        meta.addProperty("totalCount", all.size());
        meta.addProperty("offset", offset);
        meta.addProperty("limit", limit);
        o.add("meta", meta);
        return o;
    }

    /** A failure; the body has the shape ApiError/CustomResponseInterceptor read. */
    public static final class HttpError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final int code;

        /** status: HTTP status; code: the body's statusCode (600 = token invalid, 601 = session ended). */
        public HttpError(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }

        public HttpError(int status, String message) {
            this(status, status, message);
        }

        JsonObject body() {
            JsonObject httpBody = new JsonObject();
            httpBody.addProperty("statusCode", code);
            httpBody.addProperty("message", getMessage());
            httpBody.addProperty("error", errorName(status));
            JsonObject service = new JsonObject();
            service.addProperty("http_status_code", code);
            service.addProperty("http_body", httpBody.toString());
            service.addProperty("message", getMessage());
            JsonObject o = new JsonObject();
            o.addProperty("statusCode", code);
            o.addProperty("message", getMessage());
            o.add("data", service);
            o.add("error_service", service);
            return o;
        }

        private static String errorName(int status) {
            switch (status) {
                case 400: return "Bad Request";
                case 401: return "Unauthorized";
                case 403: return "Forbidden";
                case 404: return "Not Found";
                case 409: return "Conflict";
                default: return status >= 500 ? "Internal Server Error" : "Error";
            }
        }
    }

    // ---------------------------------------------------------------- requests

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        private final Map<String, String> params;
        private final HttpExchange ex;
        private final String body;
        private final StubData data;

        Request(HttpExchange ex, Map<String, String> params, String body, StubData data) {
            this.ex = ex;
            this.method = ex.getRequestMethod().toUpperCase();
            this.path = ex.getRequestURI().getPath();
            this.query = parseQuery(ex.getRequestURI().getRawQuery());
            this.params = params;
            this.body = body;
            this.data = data;
        }

        public StubData data() {
            return data;
        }

        public String param(String name) {
            return params.get(name);
        }

        public String query(String name) {
            return query.get(name);
        }

        public int queryInt(String name, int fallback) {
            try {
                return Integer.parseInt(query.get(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        public String body() {
            return body;
        }

        /** The body as a JSON object (a multipart form: its text fields); 400 if it is not one. */
        public JsonObject json() {
            String type = header("Content-Type");
            if (type != null && type.startsWith("multipart/form-data") && type.contains("boundary=")) {
                JsonObject form = new JsonObject();
                String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
                for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                    int gap = part.indexOf("\r\n\r\n");
                    java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
                    if (gap < 0 || !m.find() || part.substring(0, gap).contains("filename=")) continue;
                    String value = part.substring(gap + 4);
                    form.addProperty(m.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
                }
                return form;
            }
            try {
                return JsonParser.parseString(body).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new HttpError(400, "body must be a JSON object");
            }
        }

        /** The Authorization header without a "Bearer " prefix; null when absent or blank. */
        public String token() {
            String h = header("Authorization");
            if (h == null) return null;
            h = h.trim();
            if (h.regionMatches(true, 0, "Bearer ", 0, 7)) h = h.substring(7).trim();
            return h.isEmpty() || h.equals("null") ? null : h;
        }

        /** The user the token was issued to, or null. */
        public JsonObject user() {
            return data.userForToken(token());
        }

        /** The token's user; otherwise 401 with statusCode 600, which makes the app fetch a new token. */
        public JsonObject requireUser() {
            JsonObject u = user();
            if (u == null) throw new HttpError(401, 600, token() == null ? "Authorization required" : "Token invalid or expired");
            return u;
        }
    }

    // ---------------------------------------------------------------- internals

    private static final class Route {
        final String method;
        final List<String> segments;
        final Handler handler;
        final int literals;

        Route(String method, List<String> segments, Handler handler) {
            this.method = method;
            this.segments = segments;
            this.handler = handler;
            this.literals = (int) segments.stream().filter(s -> !s.startsWith("{")).count();
        }

        Map<String, String> match(List<String> path) {
            if (path.size() != segments.size()) return null;
            Map<String, String> params = new LinkedHashMap<>();
            for (int i = 0; i < path.size(); i++) {
                String s = segments.get(i);
                if (s.startsWith("{") && s.endsWith("}")) params.put(s.substring(1, s.length() - 1), path.get(i));
                else if (!s.equals(path.get(i))) return null;
            }
            return params;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        byte[] raw = null;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            List<String> path = split(ex.getRequestURI().getPath());
            Route best = null;
            Map<String, String> params = null;
            for (Route r : routes) {
                Map<String, String> p = r.method.equals(ex.getRequestMethod().toUpperCase()) ? r.match(path) : null;
                if (p != null && (best == null || r.literals > best.literals)) {
                    best = r;
                    params = p;
                }
            }
            if (best == null) throw new HttpError(404, "No route: " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            // handlers run one at a time, holding the store (whose own readers and writers take the same lock, as tests read it from their thread)
            synchronized (data) {
                Object result = best.handler.handle(new Request(ex, params, body, data));
                raw = result instanceof byte[] ? (byte[]) result : null;
                out = raw != null ? "" : result instanceof String ? (String) result : GSON.toJson(result);
            }
        } catch (HttpError e) {
            status = e.status;
            out = e.body().toString();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = new HttpError(500, String.valueOf(e)).body().toString();
        }
        if (System.getProperty("noice.stub.log") != null) {
            System.err.println("stub " + status + " " + ex.getRequestMethod() + " " + ex.getRequestURI());
        }
        // a byte[] answer (media files) goes out as it is
        byte[] bytes = raw != null ? raw : out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw != null ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
        }
        return out;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            q.putIfAbsent(k, v);
        }
        return q;
    }

    /** Manual runs: java noice.stub.StubServer [port]; serves until killed. */
    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub back end at " + s.baseUrl() + " (CDN at " + s.cdnUrl() + ")");
        Thread.currentThread().join();
    }
}
