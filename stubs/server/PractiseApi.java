/*
 * Stand-in endpoints of the practise section, from the seed's "practise" key: grades, the books of a grade,
 * the units of a book (groups of practices), a practice's questions (its msg is a sign the score upload must
 * echo), the score upload, the today/overall leaderboards and claiming the points of a practice passed today.
 * Lists are open, but a request that names a uid must carry its key; upload, rank and points need a user.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PractiseApi {

    /** Scores below this stay off the boards and earn no points. */
    static final int PASS = 60;
    static final int POINTS = 10;

    private PractiseApi() {
    }

    static void register(ApiServer s) {
        s.on("PRACTISE_GET_GRADE_LIST", r -> open(s, r, () -> ApiServer.ok(p(s).get("grades"))));
        s.on("PRACTISE_GET_BOOK_LIST", r -> open(s, r, () -> ApiServer.ok(where(p(s).getAsJsonArray("books"), "gid", r.p("gid")))));
        s.on("PRACTISE_GET_UNIT_LIST", r -> open(s, r, () -> {
            JsonArray units = where(p(s).getAsJsonArray("units"), "bid", r.p("bid"));
            if (units.size() == 0) {
                return ApiServer.empty("内容正在制作中");
            }
            JsonObject data = new JsonObject();
            data.add("list", units);
            return ApiServer.ok(data);
        }));
        s.on("PRACTISE_GET_CONTENT_LIST", r -> open(s, r, () -> {
            JsonArray questions = new JsonArray();
            for (JsonElement e : where(p(s).getAsJsonArray("questions"), "cid", r.p("cid"))) {
                JsonObject q = e.getAsJsonObject().deepCopy();
                q.addProperty("audio_url", s.url(q.get("audio_url").getAsString()));
                questions.add(q);
            }
            if (questions.size() == 0) {
                return ApiServer.empty("内容正在制作中");
            }
            String sign = UUID.randomUUID().toString().replace("-", "");
            p(s).getAsJsonObject("signs").addProperty(sign, r.p("cid"));
            JsonObject reply = ApiServer.ok(questions);
            reply.addProperty("msg", sign);
            return reply;
        }));
        s.on("PRACTISE_UPLOAD_SCORE", r -> user(s, r, () -> {
            JsonElement cid = p(s).getAsJsonObject("signs").remove(r.p("sign_str"));
            if (cid == null || !cid.getAsString().equals(r.p("cid"))) {
                return ApiServer.fail(4001, "签名无效");
            }
            JsonObject score = new JsonObject();
            score.addProperty("uid", r.p("uid"));
            score.addProperty("cid", r.p("cid"));
            score.addProperty("score", Integer.parseInt(r.p("score")));
            score.addProperty("times", Long.parseLong(r.p("times")));
            score.addProperty("day", LocalDate.now().toString());
            score.add("tilist", JsonParser.parseString(new String(Base64.getDecoder().decode(r.p("tilist")), StandardCharsets.UTF_8)));
            p(s).getAsJsonArray("scores").add(score);
            return ApiServer.ok((JsonElement) null);
        }));
        s.on("PRACTISE_GET_RANK_LIST", r -> user(s, r, () -> rank(s, r)));
        s.on("PRACTISE_GET_INTEGRAL", r -> user(s, r, () -> {
            if (!claimable(s, r.p("uid"), r.p("cid"))) {
                return ApiServer.empty("今天正确率达到" + PASS + "%才能领取，每天一次");
            }
            JsonObject claim = new JsonObject();
            claim.addProperty("uid", r.p("uid"));
            claim.addProperty("cid", r.p("cid"));
            claim.addProperty("day", LocalDate.now().toString());
            p(s).getAsJsonArray("claimed").add(claim);
            JsonObject u = s.user(r.p("uid"));
            u.addProperty("integral", u.get("integral").getAsInt() + POINTS);
            return ApiServer.fail(2000, "领取成功，积分+" + POINTS);
        }));
    }

    /** The board: each user's best passing score (then shortest time) of the practice, today's or overall. */
    private static JsonObject rank(ApiServer s, ApiServer.Req r) {
        boolean today = "1".equals(r.p("is_today"));
        Map<String, JsonObject> best = new LinkedHashMap<>();
        Comparator<JsonObject> order = Comparator.<JsonObject>comparingInt(o -> -o.get("score").getAsInt())
                .thenComparingLong(o -> o.get("times").getAsLong());
        for (JsonElement e : where(p(s).getAsJsonArray("scores"), "cid", r.p("cid"))) {
            JsonObject o = e.getAsJsonObject();
            if (today && !LocalDate.now().toString().equals(o.get("day").getAsString())) {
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
            row.add("name", s.user(o.get("uid").getAsString()).get("name"));
            row.add("score", o.get("score"));
            row.add("times", o.get("times"));
            rows.add(row);
        }
        JsonArray page = ApiServer.page(rows, r, 20);
        JsonObject u = s.user(r.p("uid"));
        JsonObject mine = best.get(r.p("uid"));
        JsonObject data = new JsonObject();
        data.add("rankinfo", page == null ? new JsonArray() : page);
        data.addProperty("avatar", s.url(u.get("avatar").getAsString()));
        data.add("level", u.get("level"));
        data.add("name", u.get("name"));
        data.addProperty("user_rank", board.contains(mine) ? "第" + (board.indexOf(mine) + 1) + "名" : "未上榜");
        data.addProperty("score", mine == null ? 0 : mine.get("score").getAsInt());
        data.addProperty("times", mine == null ? 0 : mine.get("times").getAsLong());
        data.addProperty("get_integral", u.get("integral").getAsInt());
        data.addProperty("is_on", claimable(s, r.p("uid"), r.p("cid")) ? 1 : 0);
        return ApiServer.ok(data);
    }

    /** Passed the practice today and not yet claimed its points today. */
    private static boolean claimable(ApiServer s, String uid, String cid) {
        String day = LocalDate.now().toString();
        for (JsonElement e : p(s).getAsJsonArray("claimed")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsString().equals(uid) && c.get("cid").getAsString().equals(cid) && c.get("day").getAsString().equals(day)) {
                return false;
            }
        }
        for (JsonElement e : p(s).getAsJsonArray("scores")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("uid").getAsString().equals(uid) && o.get("cid").getAsString().equals(cid)
                    && o.get("day").getAsString().equals(day) && o.get("score").getAsInt() >= PASS) {
                return true;
            }
        }
        return false;
    }

    private interface Reply {
        JsonObject get();
    }

    private static JsonObject open(ApiServer s, ApiServer.Req r, Reply reply) {
        return r.p("uid").isEmpty() ? reply.get() : user(s, r, reply);
    }

    private static JsonObject user(ApiServer s, ApiServer.Req r, Reply reply) {
        JsonObject fail = s.checkUser(r);
        return fail != null ? fail : reply.get();
    }

    private static JsonObject p(ApiServer s) {
        return s.state().getAsJsonObject("practise");
    }

    private static JsonArray where(JsonArray all, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }
}
