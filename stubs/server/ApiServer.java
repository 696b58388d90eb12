/*
 * Stand-in for the app's backend: a small HTTP server (JDK com.sun.net.httpserver + Gson only, no Android
 * classes) bound to 127.0.0.1. Every app URL is "/api/<NAME>" with NAME a NetConfig constant's name; handlers
 * are registered by name from one class per area (CoreApi, ...). State is the seed file stubs/server/seed.json
 * held in memory as a JsonObject; writes change it, reset() reloads it.
 * Static files: GET /web/** and /files/** from stubs/server/static,
 * GET /oss/<bucket>/<key> the bytes uploaded through OSS_UPLOAD.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class ApiServer {

    public static final int DEFAULT_PORT = 18080;
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One request: query and form/JSON body params and the raw body. */
    public static final class Req {
        public final Map<String, String> params;
        public final byte[] body;

        Req(Map<String, String> params, byte[] body) {
            this.params = params;
            this.body = body;
        }

        /** The param's value, "" when absent. */
        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        /** A new object holding these params (each "" when absent). */
        public JsonObject copy(String... keys) {
            JsonObject o = new JsonObject();
            for (String k : keys) {
                o.addProperty(k, p(k));
            }
            return o;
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
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/seed.json"), StandardCharsets.UTF_8)) {
            state = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed.json", e);
        }
        oss.clear();
    }

    public JsonObject state() {
        return state;
    }

    public void on(String name, Handler h) {
        handlers.put(name, h);
    }

    /** Registers a handler that answers only a signed-in user (checkUser's reply otherwise). */
    public void onUser(String name, Handler h) {
        on(name, r -> {
            JsonObject denied = checkUser(r);
            return denied != null ? denied : h.handle(r);
        });
    }

    /** Registers a handler open to guests; a request that names a uid must carry its key. */
    public void onOpen(String name, Handler h) {
        on(name, r -> {
            JsonObject denied = r.p("uid").isEmpty() ? null : checkUser(r);
            return denied != null ? denied : h.handle(r);
        });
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

    /** A deep copy of e with every string value starting with "/" made a URL on this server. */
    public JsonElement urls(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                out.add(urls(x));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                out.add(x.getKey(), urls(x.getValue()));
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/")) {
            return new JsonPrimitive(url(e.getAsString()));
        }
        return e;
    }

    /** Adds points to the user's integral: {code:2000, msg:"领取成功，积分+<points>"}. */
    public JsonObject award(String uid, int points) {
        JsonObject u = user(uid);
        u.addProperty("integral", u.get("integral").getAsInt() + points);
        return fail(2000, "领取成功，积分+" + points);
    }

    // ---- practice and arithmetic leaderboards ----

    public Board board(JsonObject area, String id, Predicate<JsonObject> onBoard, Predicate<JsonObject> ofToday) {
        return new Board(area, id, onBoard, ofToday);
    }

    /**
     * One board of an area's "scores" rows {uid, score, times, name (else the user's)}: the rows onBoard picks,
     * ofToday telling today's; the area's "claimed" rows {uid, board, day} record the points taken.
     */
    public final class Board {
        /** Scores below this stay off the board and earn no points. */
        static final int PASS = 60;
        static final int POINTS = 10;

        private final JsonObject area;
        private final String id;
        private final Predicate<JsonObject> onBoard;
        private final Predicate<JsonObject> ofToday;

        private Board(JsonObject area, String id, Predicate<JsonObject> onBoard, Predicate<JsonObject> ofToday) {
            this.area = area;
            this.id = id;
            this.onBoard = onBoard;
            this.ofToday = ofToday;
        }

        /**
         * Each user's best passing score (then shortest time), today's (top 20) when is_today is "1", else overall
         * (top 100), 20 a page, with the asking user's own standing; get_integral shows integral.
         */
        public JsonObject rank(Req r, int integral) {
            boolean today = "1".equals(r.p("is_today"));
            Map<String, JsonObject> best = new LinkedHashMap<>();
            Comparator<JsonObject> order = Comparator.<JsonObject>comparingInt(o -> -o.get("score").getAsInt())
                    .thenComparingLong(o -> o.get("times").getAsLong());
            for (JsonElement e : area.getAsJsonArray("scores")) {
                JsonObject o = e.getAsJsonObject();
                if (!onBoard.test(o) || today && !ofToday.test(o)) {
                    continue;
                }
                JsonObject had = best.get(o.get("uid").getAsString());
                if (had == null || order.compare(o, had) < 0) {
                    best.put(o.get("uid").getAsString(), o);
                }
            }
            List<JsonObject> board = new ArrayList<>();
            for (JsonObject o : best.values()) {
                if (o.get("score").getAsInt() >= PASS) {
                    board.add(o);
                }
            }
            board.sort(order);
            board = board.subList(0, Math.min(board.size(), today ? 20 : 100));
            JsonArray rows = new JsonArray();
            for (JsonObject o : board) {
                JsonObject row = new JsonObject();
                row.add("name", o.has("name") ? o.get("name") : user(o.get("uid").getAsString()).get("name"));
                row.add("score", o.get("score"));
                row.add("times", o.get("times"));
                rows.add(row);
            }
            JsonArray page = page(rows, r, 20);
            JsonObject u = user(r.p("uid"));
            JsonObject mine = best.get(r.p("uid"));
            JsonObject data = new JsonObject();
            data.add("rankinfo", page == null ? new JsonArray() : page);
            data.addProperty("avatar", url(u.get("avatar").getAsString()));
            data.add("level", u.get("level"));
            data.add("name", u.get("name"));
            data.addProperty("user_rank", board.contains(mine) ? "第" + (board.indexOf(mine) + 1) + "名" : "未上榜");
            data.addProperty("score", mine == null ? 0 : mine.get("score").getAsInt());
            data.addProperty("times", mine == null ? 0 : mine.get("times").getAsLong());
            data.addProperty("get_integral", integral);
            data.addProperty("is_on", claimable(r.p("uid")) ? 1 : 0);
            return ok(data);
        }

        /** Passed on this board today and not yet claimed today. */
        boolean claimable(String uid) {
            String day = LocalDate.now().toString();
            for (JsonElement e : area.getAsJsonArray("claimed")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("uid").getAsString().equals(uid) && c.get("board").getAsString().equals(id)
                        && c.get("day").getAsString().equals(day)) {
                    return false;
                }
            }
            for (JsonElement e : area.getAsJsonArray("scores")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("uid").getAsString().equals(uid) && onBoard.test(o) && ofToday.test(o)
                        && o.get("score").getAsInt() >= PASS) {
                    return true;
                }
            }
            return false;
        }

        /** POINTS once a day after passing today: 2000, else 2001. */
        public JsonObject claim(String uid) {
            if (!claimable(uid)) {
                return empty("今天正确率达到" + PASS + "%才能领取，每天一次");
            }
            JsonObject c = new JsonObject();
            c.addProperty("uid", uid);
            c.addProperty("board", id);
            c.addProperty("day", LocalDate.now().toString());
            area.getAsJsonArray("claimed").add(c);
            return award(uid, POINTS);
        }
    }

    // ---- replies ----

    public static JsonObject ok() {
        return fail(2000, "成功");
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject o = fail(2000, "成功");
        o.add("data", data);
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

    /** The rows of all whose key has the value. */
    public static JsonArray where(JsonArray all, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Removes the rows that match; how many. */
    public static int removeIf(JsonArray list, Predicate<JsonObject> match) {
        int removed = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (match.test(list.get(i).getAsJsonObject())) {
                list.remove(i);
                removed++;
            }
        }
        return removed;
    }

    /** The non-empty parts of a "," joined list. */
    public static JsonArray split(String joined) {
        JsonArray out = new JsonArray();
        for (String part : joined.split(",")) {
            if (!part.isEmpty()) {
                out.add(part);
            }
        }
        return out;
    }

    /** The time now as "yyyy-MM-dd HH:mm:ss". */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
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
                Req r = new Req(params(ex, body), body);
                String reply;
                synchronized (this) {
                    reply = GSON.toJson(h.handle(r));
                }
                send(ex, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/oss/")) {
                byte[] b = oss.get(path.substring(5));
                send(ex, b == null ? 404 : 200, type(path), b == null ? new byte[0] : b);
            } else if (path.startsWith("/web/") || path.startsWith("/files/")) {
                File root = new File("stubs/server/static").getCanonicalFile();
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
