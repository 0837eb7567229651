// Stand-in for the app's server (not part of the app): a small working replacement of the backend
// the app talks to through server/OKhttpConnect, for tests and the start command. It serves every
// path by its path alone (the host is ignored), keeps its state in memory, loaded from
// stubs/backend/seed.json, and answers in the JSON shapes the app's parsers read. JDK HttpServer
// and Gson only. Each area registers its paths in its own *Routes class.
package triad.amazon.adoreare.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

    /** One path's work: reads the request, changes the state, returns the JSON answer. */
    public interface Handler {
        JsonElement handle(Req req) throws Exception;
    }

    /**
     * A parsed request. body holds the JSON object the app sent: a JSON post's body, or the JSON
     * form field of a multipart post (other text fields are added under their names), or
     * url-encoded fields. files maps each multipart file field to its bytes.
     */
    public static class Req {
        public String method, path;
        public JsonObject body = new JsonObject();
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        /** The body's value as text, "" when absent or null. */
        public String str(String key) {
            return Backend.str(body, key);
        }

        void put(String name, String text) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (e.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet())
                        body.add(f.getKey(), f.getValue());
                    return;
                }
            } catch (Exception ignore) {
            }
            if (name != null)
                body.addProperty(name, text);
        }
    }

    /**
     * Everything the server holds, per kind ("users", "stores", "catalogue", "stock", "sales",
     * "punches", "leaves", "tickets", "walkins", "competition", "demo_units", "checklists",
     * "surveys", "exceptions", ...): plain lists of JSON objects, seeded from seed.json and changed
     * by the routes. Tests read it to see what was stored.
     */
    public final Map<String, List<JsonObject>> state = new ConcurrentHashMap<>();
    /** Dates and times the server uses ("today"); tests may fix it. */
    public Clock clock = Clock.systemDefaultZone();
    /** Prints each request and answer (on when run alone). */
    public boolean verbose;
    /** The SMS gateway's stand-in; the *Routes classes register its prefixes. */
    public final SmsGateway sms = new SmsGateway();

    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer server;

    /** Serves h for every path ending in pathSuffix (whole segments); the longest suffix wins. */
    public void route(String pathSuffix, Handler h) {
        routes.put(pathSuffix.startsWith("/") ? pathSuffix : "/" + pathSuffix, h);
    }

    /** Starts a backend with the seed data on 127.0.0.1 (port 0: any free port). */
    public static Backend start(int port) {
        try {
            Backend b = new Backend();
            b.load(System.getProperty("adoreare.seed", "stubs/backend/seed.json"));
            AccountRoutes.register(b);
            AttendanceRoutes.register(b);
            StockRoutes.register(b);
            ChecklistRoutes.register(b);
            SupportRoutes.register(b);
            MoreRoutes.register(b);
            b.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            b.server.createContext("/", b::serve);
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The base URL to give the app's setting (system property adoreare.backend). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the backend alone on the port given (default 8089) until killed. */
    public static void main(String[] args) throws Exception {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        b.verbose = true;
        System.out.println("stubs backend at " + b.url());
        Thread.currentThread().join();
    }

    private void load(String file) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> kind : seed.entrySet())
            for (JsonElement e : kind.getValue().getAsJsonArray())
                list(kind.getKey()).add(e.getAsJsonObject());
    }

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        Req req = new Req();
        try {
            parse(ex, req);
            Handler h = null;
            int best = -1;
            for (Map.Entry<String, Handler> r : routes.entrySet())
                if (req.path.endsWith(r.getKey()) && r.getKey().length() > best) {
                    h = r.getValue();
                    best = r.getKey().length();
                }
            if (h == null) {
                code = 404;
                out = answer("0", "No such path: " + req.path, null).toString();
            } else if (!req.path.endsWith("/api/login") && !tokenValid(req)) {
                out = answer("-1", "Session expired, please login again", null).toString();
            } else {
                out = String.valueOf(h.handle(req));
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = answer("0", "Server error: " + e, null).toString();
        }
        if (verbose)
            System.out.println(req.method + " " + req.path + " " + req.body + "\n  -> " + code + " " + out);
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /**
     * A request carrying a non-empty "token" must carry the one its user got at login (the app
     * sends UtilityMethods.tokenValue()); an empty or absent token is let through. Otherwise the
     * answer is status "-1", which UtilityMethods.istokenValid turns into a dialog.
     */
    private boolean tokenValid(Req req) {
        String token = req.str("token");
        return token.isEmpty() || find("users", "token", token) != null;
    }

    private static void parse(HttpExchange ex, Req req) throws IOException {
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        fields(ex.getRequestURI().getRawQuery(), req.query);
        byte[] raw = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/")) {
            multipart(raw, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), req);
        } else if (type.contains("x-www-form-urlencoded") && raw.length > 0 && raw[0] != '{') {
            Map<String, String> form = new HashMap<>();
            fields(new String(raw, StandardCharsets.UTF_8), form);
            for (Map.Entry<String, String> f : form.entrySet())
                req.put(f.getKey(), f.getValue());
        } else if (raw.length > 0) {
            req.put(null, new String(raw, StandardCharsets.UTF_8));
        }
    }

    /** A multipart/form-data body: file parts go to req.files, text parts to req.body. */
    static void multipart(byte[] raw, String boundary, Req req) {
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0)
                continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n"))
                content = content.substring(0, content.length() - 2);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(headers, "name"), file = attr(headers, "filename");
            if (file != null)
                req.files.put(name, bytes);
            else
                req.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static void fields(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty())
            return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---- helpers for the routes ----

    /** {"status": status, "message": message, "data": data}; data is left out when null. */
    public static JsonObject answer(String status, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (data instanceof JsonElement)
            o.add("data", (JsonElement) data);
        else if (data != null)
            o.addProperty("data", data.toString());
        return o;
    }

    /** The stored objects of one kind (created empty on first use). */
    public List<JsonObject> list(String kind) {
        return state.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    /** The stored objects of one kind whose key has the given value. */
    public List<JsonObject> where(String kind, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : list(kind))
            if (str(o, key).equals(value))
                found.add(o);
        return found;
    }

    public JsonObject find(String kind, String key, String value) {
        List<JsonObject> found = where(kind, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** A stored copy of o with an id and the time it was received, added to kind. */
    public JsonObject store(String kind, JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.remove("token");
        copy.addProperty("id", String.valueOf(list(kind).size() + 1));
        copy.addProperty("received", now("yyyy-MM-dd HH:mm:ss"));
        list(kind).add(copy);
        return copy;
    }

    /** Stores the request's body as store(kind, body) does, with "files": field -> size in bytes. */
    public JsonObject store(String kind, Req req) {
        JsonObject files = new JsonObject();
        for (Map.Entry<String, byte[]> f : req.files.entrySet())
            files.addProperty(f.getKey(), f.getValue().length);
        JsonObject body = req.body.deepCopy();
        body.add("files", files);
        return store(kind, body);
    }

    /** The user a request is from: by "uniquecode", else "username", else its token. */
    public JsonObject user(Req req) {
        for (String key : new String[]{"uniquecode", "username", "token"}) {
            JsonObject u = req.str(key).isEmpty() ? null : find("users", key, req.str(key));
            if (u != null)
                return u;
        }
        return null;
    }

    /**
     * A catalogue item by ASIN or UPC, as a copy with its "category", "sub_category", "no_of_fsn"
     * and "kind" ("device" or "accessory") added; null when unknown.
     */
    public JsonObject item(String code) {
        for (JsonObject category : list("catalogue"))
            for (JsonElement p : category.getAsJsonArray("product")) {
                JsonObject product = p.getAsJsonObject();
                for (String kind : new String[]{"device", "accessory"})
                    for (JsonElement i : array(product, kind)) {
                        JsonObject it = i.getAsJsonObject();
                        if (!code.isEmpty() && (code.equals(str(it, "asin")) || code.equals(str(it, "upc")))) {
                            JsonObject copy = it.deepCopy();
                            copy.addProperty("category", str(category, "category"));
                            copy.addProperty("sub_category", str(product, "sub_category"));
                            copy.addProperty("no_of_fsn", str(product, "no_of_fsn"));
                            copy.addProperty("kind", kind);
                            return copy;
                        }
                    }
            }
        return null;
    }

    public static JsonArray array(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** o's value as text, "" when absent or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int num(JsonObject o, String key) {
        try {
            return Integer.parseInt(str(o, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public LocalDate today() {
        return LocalDate.now(clock);
    }

    public String now(String pattern) {
        return LocalDateTime.now(clock).format(DateTimeFormatter.ofPattern(pattern));
    }

    public static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
