/*
 * Stand-in for the app's backend service (the DMS config service, the user and profile API, the
 * content API, the player/entitlement API, the live-TV API, analytics collectors, tracking pixels,
 * the ad server and the CDN), which can't be had here. A small working replacement written from
 * what the app's parsers send and read: it serves the DMS config at CONFIG_PATH, whose URL
 * templates point back at this server, and does the work behind each endpoint in memory.
 *
 * In-process:   int port = BackendServer.start(0); ... BackendServer.stop();
 *               the DMS config is then at BackendServer.configUrl().
 * Stand-alone:  see README.md (section "Backend stand-in"); main takes the port (default 8080).
 *
 * Conventions (as the app's parsers expect them): every API answer is HTTP 200 with a JSON body;
 * a refusal says "result":"failure" with an integer "code"/"err_code" and a "message"; a success
 * says "code":0 and "result":"success". Macros left unfilled by the app (query values that still
 * read __JTV__...__) count as absent.
 */
package com.zennolia.retrocrush.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Where the DMS config is served; network.Constants.APP_URL names this path. */
    public static final String CONFIG_PATH = "/dms/config";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request, with its query, form, JSON and multipart fields parsed. */
    static final class Req {
        String method;
        String path;
        String base;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> form = new LinkedHashMap<>();
        JsonObject json;
        final Map<String, byte[]> files = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String contentType = "";

        /** A query value, or null when absent, empty or an unfilled __JTV__ macro. */
        String q(String name) {
            return clean(query.get(name));
        }

        /** A form field, or null when absent or empty. */
        String f(String name) {
            return clean(form.get(name));
        }

        /** A field of the JSON body as text, or null. */
        String j(String name) {
            if (json == null || !json.has(name) || json.get(name).isJsonNull()) {
                return null;
            }
            JsonElement e = json.get(name);
            return clean(e.isJsonPrimitive() ? e.getAsString() : e.toString());
        }

        String abs(String pathOrUrl) {
            if (pathOrUrl == null || pathOrUrl.isEmpty()) {
                return "";
            }
            return pathOrUrl.startsWith("/") ? base + pathOrUrl : pathOrUrl;
        }

        private static String clean(String v) {
            if (v == null) {
                return null;
            }
            v = v.trim();
            if (v.isEmpty() || v.equals("null") || v.contains("__JTV__") || v.contains("EMAIL__ID")) {
                return null;
            }
            return v;
        }
    }

    /** A body made as it is sent, from any byte offset (media too long to hold whole). */
    interface Stream {
        long length();

        /** Writes bytes from..to (inclusive). */
        void write(OutputStream out, long from, long to) throws IOException;
    }

    /** A non-JSON answer: bytes, or a stream (which honours a Range request). */
    static final class Raw {
        final int status;
        final String contentType;
        final byte[] bytes;
        final Stream stream;

        Raw(int status, String contentType, byte[] bytes) {
            this(status, contentType, bytes, null);
        }

        Raw(String contentType, Stream stream) {
            this(200, contentType, new byte[0], stream);
        }

        private Raw(int status, String contentType, byte[] bytes, Stream stream) {
            this.status = status;
            this.contentType = contentType;
            this.bytes = bytes;
            this.stream = stream;
        }

        static Raw html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>";
            return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        Object handle(Req req) throws Exception;
    }

    private static BackendServer running;

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final List<Map.Entry<String, Handler>> prefixRoutes = new ArrayList<>();
    private volatile boolean verbose;

    private BackendServer(int port) throws IOException {
        store = new Store(Catalogue.load());
        api = new Api(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        routes.put(CONFIG_PATH, this::dmsConfig);
        api.register(routes, prefixRoutes);
        server.createContext("/", this::serve);
        server.start();
    }

    // ---- in-process API ------------------------------------------------------------------

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) and returns the bound port. */
    public static synchronized int start(int port) {
        if (running != null) {
            running.close();
        }
        try {
            running = new BackendServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("Backend stand-in could not bind 127.0.0.1:" + port, e);
        }
        return port();
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    public static int port() {
        return current().server.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The URL the app's Constants.APP_URL should name for this run. */
    public static String configUrl() {
        return baseUrl() + CONFIG_PATH;
    }

    /** Marks an account paid or unpaid; only tests (and the stand-alone console) call this. */
    public static void setPaid(String email, boolean paid) {
        current().withStore(s -> {
            Store.User u = require(s, email);
            u.paid = paid;
            u.paidSince = paid ? System.currentTimeMillis() : 0;
            s.log("plan of " + u.email + " set to " + u.plan() + " by the test");
            return null;
        });
    }

    /** Puts a balance (dollars) in an account's wallet; only tests (and the console) call this. */
    public static void setWallet(String email, double balance) {
        current().withStore(s -> {
            require(s, email).walletBalance = balance;
            return null;
        });
    }

    /** Creates an account directly (no e-mail check); returns its UId. */
    public static String createAccount(String email, String password, String firstName) {
        return current().withStore(s -> {
            if (s.user(email) != null) {
                throw new IllegalArgumentException("account exists: " + email);
            }
            return s.createUser(email, password, firstName, "", "").uid;
        });
    }

    /** Gives an account a title as bought ("buy") or rented for 48 hours ("rent"). */
    public static void grantTitle(String email, String itemId, String kind) {
        current().withStore(s -> {
            Store.User u = require(s, email);
            if ("buy".equals(kind)) {
                u.owned.add(itemId);
            } else {
                u.rentals.put(itemId, System.currentTimeMillis() + Store.RENTAL_MS);
            }
            return null;
        });
    }

    /** Issues a TV activation code for a device number, as a TV asking to be signed in would. */
    public static String newActivationCode(String deviceNum) {
        return current().withStore(s -> s.issueActivation(deviceNum).code);
    }

    /** The log lines so far (one-time codes and reset links are written there). */
    public static List<String> log() {
        return Collections.unmodifiableList(new ArrayList<>(current().store.log));
    }

    /** The last one-time code written to the log for an e-mail address, or null. */
    public static String lastCodeInLog(String email) {
        String marker = "one-time code for " + email.trim().toLowerCase(Locale.ROOT) + ": ";
        List<String> lines = log();
        for (int i = lines.size() - 1; i >= 0; i--) {
            int at = lines.get(i).indexOf(marker);
            if (at >= 0) {
                return lines.get(i).substring(at + marker.length()).trim();
            }
        }
        return null;
    }

    /** Records of one kind (registration, view, qoe, pixel, partner_play, transaction, grant, ...). */
    public static List<JsonObject> records(String kind) {
        return current().withStore(s -> new ArrayList<>(s.records.getOrDefault(kind, Collections.emptyList())));
    }

    /** Whether each request line is printed (the stand-alone run prints them). */
    public static void setVerbose(boolean verbose) {
        current().verbose = verbose;
    }

    // ---- stand-alone -----------------------------------------------------------------------

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int bound = start(port);
        running.verbose = true;
        System.out.println("[backend] RetroCrush backend stand-in on http://127.0.0.1:" + bound);
        System.out.println("[backend] DMS config: http://127.0.0.1:" + bound + CONFIG_PATH);
        System.out.println("[backend] Ctrl-C stops it.");
        Runtime.getRuntime().addShutdownHook(new Thread(BackendServer::stop));
        Thread.currentThread().join();
    }

    // ---- internals ---------------------------------------------------------------------------

    interface StoreTask<T> {
        T run(Store s);
    }

    private <T> T withStore(StoreTask<T> task) {
        synchronized (store) {
            return task.run(store);
        }
    }

    private static BackendServer current() {
        BackendServer s = running;
        if (s == null) {
            throw new IllegalStateException("The backend stand-in is not running");
        }
        return s;
    }

    private static Store.User require(Store s, String email) {
        Store.User u = s.user(email);
        if (u == null) {
            throw new IllegalArgumentException("no such account: " + email);
        }
        return u;
    }

    private void close() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req req = parse(ex);
            if (verbose) {
                System.out.println("[backend] " + req.method + " " + ex.getRequestURI());
            }
            Handler h = routes.get(req.path);
            if (h == null) {
                for (Map.Entry<String, Handler> e : prefixRoutes) {
                    if (req.path.startsWith(e.getKey())) {
                        h = e.getValue();
                        break;
                    }
                }
            }
            Object result;
            if (h == null) {
                result = new Raw(404, "application/json",
                        Api.failure(404, "No such endpoint: " + req.path).toString().getBytes(StandardCharsets.UTF_8));
            } else {
                synchronized (store) {
                    result = h.handle(req);
                }
            }
            if (result instanceof Raw && ((Raw) result).stream != null) {
                sendStream(ex, (Raw) result);
            } else if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, raw.status, raw.contentType, raw.bytes);
            } else {
                send(ex, 200, "application/json; charset=utf-8",
                        GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            store.log("error on " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "application/json; charset=utf-8",
                    Api.failure(500, "Server error: " + e.getMessage()).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Sends a stream whole, or the part a "Range: bytes=from-[to]" header asks for (206). */
    private static void sendStream(HttpExchange ex, Raw raw) throws IOException {
        long length = raw.stream.length();
        long from = 0;
        long to = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.indexOf(',') < 0) {
            String[] ends = range.substring("bytes=".length()).split("-", -1);
            try {
                from = Long.parseLong(ends[0].trim());
                if (!ends[1].trim().isEmpty()) {
                    to = Math.min(to, Long.parseLong(ends[1].trim()));
                }
            } catch (NumberFormatException e) {
                from = 0;
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", raw.contentType);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        boolean partial = range != null && ex.getResponseHeaders().containsKey("Content-Range");
        if ("HEAD".equals(ex.getRequestMethod())) {
            ex.sendResponseHeaders(partial ? 206 : 200, -1);
            return;
        }
        ex.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
        try (OutputStream out = ex.getResponseBody()) {
            raw.stream.write(out, from, to);
        } catch (IOException e) {
            // the player closed the connection (it seeks, or stops): nothing more to send
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req req = new Req();
        req.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        req.path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        req.base = "http://" + (host != null && !host.isEmpty()
                ? host : "127.0.0.1:" + server.getAddress().getPort());
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), req.query);
        try (InputStream in = ex.getRequestBody()) {
            req.body = in.readAllBytes();
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        req.contentType = type == null ? "" : type;
        String lower = req.contentType.toLowerCase(Locale.ROOT);
        if (req.body.length > 0) {
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(req.body, StandardCharsets.UTF_8), req.form);
            } else if (lower.startsWith("multipart/form-data")) {
                parseMultipart(req);
            } else {
                try {
                    JsonElement e = JsonParser.parseString(new String(req.body, StandardCharsets.UTF_8));
                    if (e.isJsonObject()) {
                        req.json = e.getAsJsonObject();
                    }
                } catch (RuntimeException ignored) {
                    // not JSON: kept as the raw body
                }
            }
        }
        return req;
    }

    private static void parseUrlEncoded(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** Just enough multipart/form-data for one upload: text fields go to form, files to files. */
    private static void parseMultipart(Req req) {
        String boundary = null;
        for (String part : req.contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring("boundary=".length()).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] body = req.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) {
                break;
            }
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, data, 0, data.length);
            String name = headerParam(headers, "name");
            if (name != null) {
                if (headerParam(headers, "filename") != null) {
                    req.files.put(name, data);
                } else {
                    req.form.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        String key = param + "=\"";
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
                continue;
            }
            int at = line.indexOf("; " + key);
            if (at < 0) {
                at = line.indexOf(";" + key);
            }
            if (at >= 0) {
                int from = line.indexOf(key, at) + key.length();
                int to = line.indexOf('"', from);
                return to < 0 ? null : line.substring(from, to);
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- the DMS config ----------------------------------------------------------------------

    /**
     * The DMS config: one flat JSON object, every value a string; each key the app reads with
     * AppController.getDmsConfigData(key) holds a URL template on this server, whose __JTV__
     * macros the app fills before calling it.
     */
    private Object dmsConfig(Req req) {
        JsonObject config = new JsonObject();
        for (Map.Entry<String, String> e : Api.dmsTemplates().entrySet()) {
            config.addProperty(e.getKey(), req.base + e.getValue());
        }
        config.addProperty("multiProfileFeature", "true");
        config.addProperty("canAddKidsProfile", "true");
        return config;
    }
}
