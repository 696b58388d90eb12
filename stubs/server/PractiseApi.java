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
import java.util.Base64;
import java.util.UUID;

final class PractiseApi {

    private PractiseApi() {
    }

    static void register(ApiServer s) {
        s.onOpen("PRACTISE_GET_GRADE_LIST", r -> ApiServer.ok(p(s).get("grades")));
        s.onOpen("PRACTISE_GET_BOOK_LIST", r -> ApiServer.ok(ApiServer.where(p(s).getAsJsonArray("books"), "gid", r.p("gid"))));
        s.onOpen("PRACTISE_GET_UNIT_LIST", r -> {
            JsonArray units = ApiServer.where(p(s).getAsJsonArray("units"), "bid", r.p("bid"));
            if (units.size() == 0) {
                return ApiServer.empty("内容正在制作中");
            }
            JsonObject data = new JsonObject();
            data.add("list", units);
            return ApiServer.ok(data);
        });
        s.onOpen("PRACTISE_GET_CONTENT_LIST", r -> {
            JsonArray questions = s.urls(ApiServer.where(p(s).getAsJsonArray("questions"), "cid", r.p("cid"))).getAsJsonArray();
            if (questions.size() == 0) {
                return ApiServer.empty("内容正在制作中");
            }
            String sign = UUID.randomUUID().toString().replace("-", "");
            p(s).getAsJsonObject("signs").addProperty(sign, r.p("cid"));
            JsonObject reply = ApiServer.ok(questions);
            reply.addProperty("msg", sign);
            return reply;
        });
        s.onUser("PRACTISE_UPLOAD_SCORE", r -> {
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
            return ApiServer.ok();
        });
        s.onUser("PRACTISE_GET_RANK_LIST", r -> board(s, r).rank(r, s.user(r.p("uid")).get("integral").getAsInt()));
        s.onUser("PRACTISE_GET_INTEGRAL", r -> board(s, r).claim(r.p("uid")));
    }

    /** The practice's board: its scores, today's those of today's date. */
    private static ApiServer.Board board(ApiServer s, ApiServer.Req r) {
        String cid = r.p("cid");
        String day = LocalDate.now().toString();
        return s.board(p(s), cid, o -> o.get("cid").getAsString().equals(cid), o -> o.get("day").getAsString().equals(day));
    }

    private static JsonObject p(ApiServer s) {
        return s.state().getAsJsonObject("practise");
    }
}
