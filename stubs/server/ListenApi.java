/*
 * Stand-in endpoints of the machine listening/speaking exams (listeningexam), from the seed's "listening" key:
 *   "exams" type -> [question ids in order], "questions" id -> the question as the app's beans read it
 *   (audio fields are seed paths, made full URLs here), "paid" [uids that bought the exams; only tests add to it],
 *   "free_used" uid -> {id -> free uses taken} (empty in the seed: every user starts from 0).
 *   NEW_LISTENING_EXAM_TOPLIST (type) -> {code:2000, data:[ids]}, 2001 when the type has none.
 *   NEW_LISTENING_EXAM_CONTENT_LIST (id, type) -> {code:2000, data:question + is_buy (1 when the uid is in "paid")
 *   + free_count (the uid's free uses of it)}, 2001 when the id is unknown or of another type; 1001 without a user,
 *   2099 for a wrong key.
 *   NEW_LISTENING_EXAM_USE_FREE (id) -> counts one free use of the question for the uid; 2001 when the id is unknown.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ListenApi {

    private ListenApi() {
    }

    private static JsonObject listening(ApiServer s) {
        return s.state().getAsJsonObject("listening");
    }

    /** The free uses that user has taken of that question. */
    private static int freeUsed(ApiServer s, String uid, String id) {
        JsonObject used = listening(s).getAsJsonObject("free_used").getAsJsonObject(uid);
        return used != null && used.has(id) ? used.get(id).getAsInt() : 0;
    }

    static void register(ApiServer s) {
        s.on("NEW_LISTENING_EXAM_TOPLIST", r -> {
            JsonObject exams = listening(s).getAsJsonObject("exams");
            String type = r.p("type").isEmpty() ? "1" : r.p("type");
            if (!exams.has(type) || exams.getAsJsonArray(type).size() == 0) {
                return ApiServer.empty("暂无题目");
            }
            return ApiServer.ok(exams.get(type));
        });
        s.onUser("NEW_LISTENING_EXAM_CONTENT_LIST", r -> {
            JsonObject exams = listening(s).getAsJsonObject("exams");
            String type = r.p("type").isEmpty() ? "1" : r.p("type");
            JsonObject questions = listening(s).getAsJsonObject("questions");
            if (!exams.has(type) || !exams.getAsJsonArray(type).contains(new JsonPrimitive(r.p("id")))
                    || !questions.has(r.p("id"))) {
                return ApiServer.empty("题目不存在");
            }
            JsonObject q = s.urls(questions.get(r.p("id"))).getAsJsonObject();
            q.addProperty("is_buy", listening(s).getAsJsonArray("paid").contains(new JsonPrimitive(r.p("uid"))) ? 1 : 0);
            q.addProperty("free_count", freeUsed(s, r.p("uid"), r.p("id")));
            return ApiServer.ok(q);
        });
        s.onUser("NEW_LISTENING_EXAM_USE_FREE", r -> {
            if (!listening(s).getAsJsonObject("questions").has(r.p("id"))) {
                return ApiServer.empty("题目不存在");
            }
            JsonObject all = listening(s).getAsJsonObject("free_used");
            if (!all.has(r.p("uid"))) {
                all.add(r.p("uid"), new JsonObject());
            }
            JsonObject used = all.getAsJsonObject(r.p("uid"));
            used.addProperty(r.p("id"), freeUsed(s, r.p("uid"), r.p("id")) + 1);
            return ApiServer.ok();
        });
    }
}
