/*
 * Stand-in for the app's backend: a small HTTP server (JDK com.sun.net.httpserver + Gson only, no Android
 * classes) bound to 127.0.0.1. Every app URL is "/api/<NAME>" with NAME a NetConfig constant's name; handlers
 * are registered by name from one class per area (CoreApi, ...). State is the seed file stubs/server/seed.json
 * held in memory as a JsonObject; writes change it, reset() reloads it.
 * Static files: GET /web/** and /files/** from stubs/server/static (system property server.static overrides),
 * GET /oss/<bucket>/<key> the bytes uploaded through OSS_UPLOAD.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiServer {

    public static final int DEFAULT_PORT = 18080;
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: query and form/JSON body params, headers and the raw body. */
    public static final class Req {
        public final String name;
        public final Map<String, String> params;
        public final Headers headers;
        public final byte[] body;

        Req(String name, Map<String, String> params, Headers headers, byte[] body) {
            this.name = name;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        /** The param's value, "" when absent. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }
    }

    public interface Handler {
        JsonElement handle(Req r) throws Exception;
    }

    private static ApiServer shared;

    private final HttpServer http;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Map<String, byte[]> oss = new HashMap<>();
    private JsonObject state;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        reset();
        CoreApi.register(this);
        WordApi.register(this);
        DictationApi.register(this);
        SquareApi.register(this);
        PractiseApi.register(this);
        ToolsApi.register(this);
        ParentLockApi.register(this);
        HonorApi.register(this);
        MeApi.register(this);
        LiuYanApi.register(this);
        CepingApi.register(this);
        ReciteApi.register(this);
        ListenApi.register(this);
        ReadingApi.register(this);
    }

    public static ApiServer start(int port) {
        try {
            ApiServer s = new ApiServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    /** The process-wide server on the default port, started on first call. */
    public static synchronized ApiServer ensureStarted() {
        if (shared == null) {
            shared = start(DEFAULT_PORT);
        }
        return shared;
    }

    public static void main(String[] args) throws InterruptedException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("ApiServer on " + s.base());
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
        synchronized (ApiServer.class) {
            if (shared == this) {
                shared = null;
            }
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>", the address the app's base_url points at. */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    /** Reloads the seed state and forgets uploaded files. */
    public synchronized void reset() {
        try (Reader in = openSeed()) {
            state = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        oss.clear();
    }

    private static Reader openSeed() throws IOException {
        File f = new File(System.getProperty("server.seed", "stubs/server/seed.json"));
        if (f.isFile()) {
            return Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8);
        }
        InputStream in = ApiServer.class.getResourceAsStream("/server/seed.json");
        if (in == null) {
            throw new IOException("seed.json not found at " + f.getAbsolutePath());
        }
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }

    public JsonObject state() {
        return state;
    }

    public void on(String name, Handler h) {
        handlers.put(name, h);
    }

    // ---- users ----

    public JsonObject user(String uid) {
        for (JsonElement e : state.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("uid").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** null when uid+key name a signed-in user, else the reply: 1001 not logged in, 2099 wrong key. */
    public JsonObject checkUser(Req r) {
        JsonObject u = user(r.p("uid"));
        if (r.p("uid").isEmpty() || u == null) {
            return fail(1001, "请先登录");
        }
        if (!u.get("key").getAsString().equals(r.p("key"))) {
            return fail(2099, "检测到账号在其他设备登录，请重新登录");
        }
        return null;
    }

    /** A fresh session key for the user; the old one now answers 2099. */
    public String newKey(JsonObject user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("key", key);
        return key;
    }

    /** A seed path like "/files/x.png" as a full URL on this server; other values unchanged. */
    public String url(String path) {
        return path.startsWith("/") ? base() + path : path;
    }

    // ---- replies ----

    public static JsonObject ok() {
        return fail(2000, "成功");
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = fail(2000, "成功");
        if (data != null) {
            o.add("data", data);
        }
        return o;
    }

    public static JsonObject ok(Number data) {
        JsonObject o = fail(2000, "成功");
        o.addProperty("data", data);
        return o;
    }

    public static JsonObject empty(String msg) {
        return fail(2001, msg);
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** Page n (1-based, default 1) of size pagesize (default def) of the list; null when beyond the end. */
    public static JsonArray page(JsonArray all, Req r, int def) {
        int page = r.p("page").isEmpty() ? 1 : Integer.parseInt(r.p("page"));
        int size = r.p("pagesize").isEmpty() ? def : Integer.parseInt(r.p("pagesize"));
        int from = (page - 1) * size;
        if (page < 1 || size < 1 || from >= all.size()) {
            return null;
        }
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    // ---- OSS ----

    public void putObject(String bucket, String key, byte[] bytes) {
        oss.put(bucket + "/" + key, bytes);
    }

    public byte[] getObject(String bucket, String key) {
        return oss.get(bucket + "/" + key);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                String name = path.substring(5);
                Handler h = handlers.get(name);
                if (h == null) {
                    send(ex, 404, "application/json", GSON.toJson(fail(404, "no handler " + name)).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Req r = new Req(name, params(ex, body), ex.getRequestHeaders(), body);
                String reply;
                synchronized (this) {
                    reply = GSON.toJson(h.handle(r));
                }
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/oss/")) {
                byte[] b = oss.get(path.substring(5));
                send(ex, b == null ? 404 : 200, type(path), b == null ? new byte[0] : b);
            } else if (path.startsWith("/web/") || path.startsWith("/files/")) {
                File root = new File(System.getProperty("server.static", "stubs/server/static")).getCanonicalFile();
                File f = new File(root, path).getCanonicalFile();
                boolean found = f.isFile() && f.getPath().startsWith(root.getPath());
                send(ex, found ? 200 : 404, type(path), found ? Files.readAllBytes(f.toPath()) : new byte[0]);
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.contains("x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), p);
        } else if (type.contains("json") && body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8);
            p.put("body", text);
            JsonElement json = JsonParser.parseString(text);
            if (json.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                    JsonElement v = e.getValue();
                    p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (type.startsWith("text") && body.length > 0) {
            p.put("body", new String(body, StandardCharsets.UTF_8));
        }
        return p;
    }

    private static void decode(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".html")) return "text/html; charset=utf-8";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".wav")) return "audio/wav";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".json")) return "application/json; charset=utf-8";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
