/*
 * Stand-in endpoints of the question square, read from the seed's "square" key: the category options (all of a
 * level, or cascading by the chosen parents), the question list (filters, keyword, paging), one thread, the
 * user's own and collected questions, collect / uncollect, rating, the queue place and spending points to move
 * up, the tips and sending a question or a follow-up. Points are the user's "integral" (MAIN_USERINFO_MYINTEGRAL).
 * Question status: "3" waiting for a teacher, "1" answered, "2" ended and rated. Waiting questions are served in
 * the order of their "queue" number; num_rank / num is how many waiting questions come first.
 * The list and the thread are open to visitors; a request naming a uid must carry its key (2099 / 1001).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

final class SquareApi {

    private static final String[] LEVELS = {"grades", "ceci", "subjects", "editions"};
    private static final String[] FILTERS = {"grade", "ceci", "subject", "edition"};

    private SquareApi() {
    }

    static void register(ApiServer s) {
        s.on("ASK_GETSELECTLIST", r -> {
            JsonArray out = new JsonArray();
            out.add(option("0", "全部"));
            for (JsonElement e : level(s, r.p("type"))) {
                out.add(option(str(e, "id"), str(e, "name")));
            }
            return ApiServer.ok(out);
        });

        s.on("ASK_GETSELECTLIST_JOIN", r -> {
            JsonArray out = new JsonArray();
            int type = Integer.parseInt(r.p("type"));
            for (int i = 0; i < type - 1; i++) {
                if (r.p(FILTERS[i]).isEmpty()) {
                    return ApiServer.empty("请先选择上一级");
                }
            }
            for (JsonElement e : level(s, r.p("type"))) {
                JsonObject o = e.getAsJsonObject();
                if (type == 3 && !contains(o.getAsJsonArray("grades"), r.p("grade"))
                        || type == 4 && !str(o, "subject").equals(r.p("subject"))) {
                    continue;
                }
                JsonObject row = option(str(o, "id"), str(o, "name"));
                row.addProperty("integral", o.has("integral") ? str(o, "integral") : "0");
                out.add(row);
            }
            return out.size() == 0 ? ApiServer.empty("暂无可选项") : ApiServer.ok(out);
        });

        s.onOpen("ASK_GET_ASK_SQUARE_LIST", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : questions(s)) {
                boolean match = true;
                for (String f : FILTERS) {
                    String v = r.p(f);
                    match &= v.isEmpty() || "0".equals(v) || v.equals(str(q, f));
                }
                String keyword = r.p("keyword").trim();
                if (match && (keyword.isEmpty() || text(q).contains(keyword))) {
                    rows.add(q);
                }
            }
            return rows(s, rows, r, "暂无问题");
        });

        s.onUser("ASK_MYASK_LIST", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : questions(s)) {
                if (str(q, "uid").equals(r.p("uid"))) {
                    rows.add(q);
                }
            }
            return rows(s, rows, r, "你暂时还没有提问哦~");
        });

        s.onUser("ASK_MYCOLLECT_LIST", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : questions(s)) {
                if (collected(s, r.p("uid"), str(q, "id")) != null) {
                    rows.add(q);
                }
            }
            return rows(s, rows, r, "你还没有收藏提问哦~");
        });

        s.onOpen("ASK_DETAIL_LIST", r -> {
            JsonObject q = question(s, r.p("id"));
            if (q == null) {
                return ApiServer.empty("问题不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", str(q, "id"));
            d.addProperty("ask_uid", str(q, "uid"));
            d.addProperty("ask_nickname", nickname(s, str(q, "uid")));
            d.addProperty("status", str(q, "status"));
            d.addProperty("num_rank", String.valueOf(ahead(s, q)));
            d.addProperty("has_collect", collected(s, r.p("uid"), str(q, "id")) != null ? "1" : "0");
            for (int i = 0; i < FILTERS.length; i++) {
                d.addProperty(FILTERS[i], name(s, LEVELS[i], str(q, FILTERS[i])));
            }
            d.addProperty("open_audio", str(square(s), "open_audio"));
            JsonArray list = new JsonArray();
            for (JsonElement e : q.getAsJsonArray("list")) {
                JsonObject m = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("type", str(m, "type"));
                row.addProperty("nickname", "1".equals(str(m, "type")) ? nickname(s, str(q, "uid")) : str(m, "nickname"));
                row.addProperty("content", str(m, "content"));
                JsonArray imgs = new JsonArray();
                for (JsonElement img : m.getAsJsonArray("imgs")) {
                    imgs.add(media(s, img.getAsString()));
                }
                row.add("imgs", imgs);
                row.addProperty("songUrl", str(m, "audio").isEmpty() ? "" : media(s, str(m, "audio")));
                row.addProperty("audio_time", str(m, "audio_time"));
                row.addProperty("addtime", str(m, "addtime"));
                list.add(row);
            }
            d.add("list", list);
            return ApiServer.ok(d);
        });

        s.onUser("ASK_ADD_COLLECT", r -> {
            if (question(s, r.p("id")) == null) {
                return ApiServer.empty("问题不存在");
            }
            if (collected(s, r.p("uid"), r.p("id")) == null) {
                JsonObject c = new JsonObject();
                c.addProperty("uid", r.p("uid"));
                c.addProperty("id", r.p("id"));
                square(s).getAsJsonArray("collect").add(c);
            }
            return ApiServer.fail(2000, "收藏成功");
        });

        s.onUser("ASK_DELECT_COLLECT", r -> {
            JsonElement c = collected(s, r.p("uid"), r.p("id"));
            if (c != null) {
                square(s).getAsJsonArray("collect").remove(c);
            }
            return ApiServer.fail(2000, "取消收藏成功");
        });

        s.onUser("ASK_UPDATE_RATE", r -> {
            JsonObject q = question(s, r.p("id"));
            if (q == null || !str(q, "uid").equals(r.p("uid")) || !"1".equals(str(q, "status"))) {
                return ApiServer.empty("该问题不能评价");
            }
            int rate = Integer.parseInt(r.p("rate"));
            if (rate < 1 || rate > 5) {
                return ApiServer.empty("请先给老师一个评价");
            }
            q.addProperty("status", "2");
            q.addProperty("rate", String.valueOf(rate));
            return ApiServer.fail(2000, "评价成功");
        });

        s.onUser("ASK_ASK_RANK_INFO", r -> {
            JsonObject q = question(s, r.p("id"));
            if (q == null) {
                return ApiServer.empty("问题不存在");
            }
            JsonObject d = new JsonObject();
            d.addProperty("num", String.valueOf(ahead(s, q)));
            d.addProperty("pay_rush", str(square(s), "pay_rush"));
            d.addProperty("integral", String.valueOf(points(s, r.p("uid"))));
            return ApiServer.ok(d);
        });

        s.onUser("ASK_JIAJI_BUY", r -> {
            JsonObject q = question(s, r.p("pid"));
            if (q == null || !str(q, "uid").equals(r.p("uid"))) {
                return ApiServer.empty("问题不存在");
            }
            JsonObject before = null;
            for (JsonObject o : questions(s)) {
                if (waiting(o) && queue(o) < queue(q) && (before == null || queue(o) > queue(before))) {
                    before = o;
                }
            }
            if (!waiting(q) || before == null) {
                return ApiServer.empty("你已经排在第1位了，不可以再使用加急服务");
            }
            int cost = Integer.parseInt(str(square(s), "pay_rush"));
            int have = points(s, r.p("uid"));
            if (have < cost) {
                return ApiServer.empty("积分不足，请先充值");
            }
            s.user(r.p("uid")).addProperty("integral", have - cost);
            int mine = queue(q);
            q.addProperty("queue", queue(before));
            before.addProperty("queue", mine);
            return ApiServer.fail(2000, "加急成功");
        });

        s.onUser("MAIN_USERINFO_MYINTEGRAL", r -> ApiServer.ok(points(s, r.p("uid"))));

        s.on("ASK_GET_ASKINFO", r -> {
            JsonObject d = new JsonObject();
            d.add("list", square(s).get("tips"));
            return ApiServer.ok(d);
        });

        s.onUser("ASK_SUBMIT_ASK", r -> {
            if (r.p("content").trim().isEmpty() && r.p("audio").isEmpty()) {
                return ApiServer.empty("请输入文字");
            }
            JsonObject q;
            int cost = 0;
            if (!r.p("pid").isEmpty()) {
                q = question(s, r.p("pid"));
                if (q == null || !str(q, "uid").equals(r.p("uid")) || !"1".equals(str(q, "status"))) {
                    return ApiServer.empty("该问题不能继续提问");
                }
            } else {
                for (int i = 0; i < FILTERS.length; i++) {
                    if (find(level(s, String.valueOf(i + 1)), r.p(FILTERS[i])) == null) {
                        return ApiServer.empty("请选择年级、册次、学科和版本");
                    }
                }
                JsonObject edition = find(level(s, "4"), r.p("edition"));
                cost = edition.has("integral") ? Integer.parseInt(str(edition, "integral")) : 0;
                if (points(s, r.p("uid")) < cost) {
                    return ApiServer.empty("积分不足，请先充值");
                }
                q = new JsonObject();
                int id = 0;
                for (JsonObject o : questions(s)) {
                    id = Math.max(id, Integer.parseInt(str(o, "id")));
                }
                q.addProperty("id", String.valueOf(id + 1));
                q.addProperty("uid", r.p("uid"));
                for (String f : FILTERS) {
                    q.addProperty(f, r.p(f));
                }
                q.add("list", new JsonArray());
                square(s).getAsJsonArray("questions").add(q);
            }
            JsonObject m = new JsonObject();
            m.addProperty("type", "1");
            m.addProperty("content", r.p("content"));
            m.add("imgs", ApiServer.split(r.p("imgs")));
            m.addProperty("audio", r.p("audio"));
            m.addProperty("audio_time", r.p("audio_time"));
            m.addProperty("addtime", ApiServer.now());
            q.getAsJsonArray("list").add(m);
            q.addProperty("addtime", ApiServer.now());
            int last = 0;
            for (JsonObject o : questions(s)) {
                last = Math.max(last, queue(o));
            }
            q.addProperty("status", "3");
            q.addProperty("queue", last + 1);
            JsonObject user = s.user(r.p("uid"));
            user.addProperty("integral", points(s, r.p("uid")) - cost);
            JsonObject d = new JsonObject();
            d.addProperty("pid", str(q, "id"));
            JsonObject reply = ApiServer.ok(d);
            reply.addProperty("msg", "提问成功");
            return reply;
        });
    }

    // ---- helpers ----

    private static JsonObject square(ApiServer s) {
        return s.state().getAsJsonObject("square");
    }

    private static JsonArray level(ApiServer s, String type) {
        int t = type.isEmpty() ? 0 : Integer.parseInt(type);
        return t >= 1 && t <= 4 ? square(s).getAsJsonArray(LEVELS[t - 1]) : new JsonArray();
    }

    private static JsonObject find(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e, "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String name(ApiServer s, String level, String id) {
        JsonObject o = find(square(s).getAsJsonArray(level), id);
        return o == null ? "" : str(o, "name");
    }

    private static JsonObject option(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /** All questions, newest first. */
    private static List<JsonObject> questions(ApiServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : square(s).getAsJsonArray("questions")) {
            out.add(e.getAsJsonObject());
        }
        out.sort((a, b) -> str(b, "addtime").compareTo(str(a, "addtime")));
        return out;
    }

    private static JsonObject question(ApiServer s, String id) {
        return find(square(s).getAsJsonArray("questions"), id);
    }

    private static JsonObject rows(ApiServer s, List<JsonObject> questions, ApiServer.Req r, String none) {
        JsonArray all = new JsonArray();
        for (JsonObject q : questions) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(q, "id"));
            row.addProperty("status", str(q, "status"));
            JsonObject first = q.getAsJsonArray("list").get(0).getAsJsonObject();
            row.addProperty("content", str(first, "content").isEmpty() ? "[语音]" : str(first, "content"));
            row.addProperty("nickname", nickname(s, str(q, "uid")));
            StringBuilder category = new StringBuilder();
            for (int i = 0; i < FILTERS.length; i++) {
                category.append(i == 0 ? "" : " ").append(name(s, LEVELS[i], str(q, FILTERS[i])));
            }
            row.addProperty("category", category.toString());
            row.addProperty("addtime", str(q, "addtime"));
            all.add(row);
        }
        JsonArray page = ApiServer.page(all, r, 10);
        return page == null ? ApiServer.empty(none) : ApiServer.ok(page);
    }

    /** The asker's own messages, searched by keyword. */
    private static String text(JsonObject q) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : q.getAsJsonArray("list")) {
            if ("1".equals(str(e, "type"))) {
                sb.append(str(e, "content")).append('\n');
            }
        }
        return sb.toString();
    }

    private static boolean waiting(JsonObject q) {
        return "3".equals(str(q, "status"));
    }

    private static int queue(JsonObject q) {
        return q.has("queue") ? q.get("queue").getAsInt() : 0;
    }

    /** Waiting questions served before q; 0 when q is first or not waiting. */
    private static int ahead(ApiServer s, JsonObject q) {
        if (!waiting(q)) {
            return 0;
        }
        int n = 0;
        for (JsonObject o : questions(s)) {
            if (waiting(o) && queue(o) < queue(q)) {
                n++;
            }
        }
        return n;
    }

    private static JsonElement collected(ApiServer s, String uid, String id) {
        for (JsonElement e : square(s).getAsJsonArray("collect")) {
            if (str(e, "uid").equals(uid) && str(e, "id").equals(id)) {
                return e;
            }
        }
        return null;
    }

    static int points(ApiServer s, String uid) {
        JsonObject u = s.user(uid);
        return u == null || !u.has("integral") ? 0 : u.get("integral").getAsInt();
    }

    private static String nickname(ApiServer s, String uid) {
        JsonObject u = s.user(uid);
        return u == null ? "" : str(u, "name");
    }

    /** A stored media path as a URL: seed files from /files, uploads from the OSS bucket. */
    private static String media(ApiServer s, String path) {
        return path.startsWith("/files/") ? s.url(path) : s.base() + "/oss/" + str(square(s), "bucket") + path;
    }

    private static boolean contains(JsonArray list, String v) {
        return list == null || list.contains(new JsonPrimitive(v));
    }

    private static String str(JsonElement o, String key) {
        JsonElement v = o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}
