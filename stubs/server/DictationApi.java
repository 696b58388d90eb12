/*
 * Stand-in endpoints of dictation, read from the seed's "dectation" key: grades, the books of a grade, the units
 * of a book (with the book's name as title), a unit's words (with the book's subject, school stage and whether
 * the list asks for a session check), the user's dictation records, and the session check itself (CHECK_LOGIN).
 * The records and the session check need uid+key (1001 / 2099); the lists are open (a list with is_login "1"
 * makes the app check the session), but a request that names a uid must carry its key.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class DictationApi {

    private DictationApi() {
    }

    static void register(ApiServer s) {
        s.on("DECTATION_GRADELIST", r -> open(s, r, () -> ApiServer.ok(seed(s).get("grades"))));
        s.on("DECTATION_BOOKLIST", r -> open(s, r, () -> {
            JsonArray books = where(seed(s), "books", "grade", r.p("grade"));
            return books.size() == 0 ? ApiServer.empty("该年级暂无听写课本") : ApiServer.ok(books);
        }));
        s.on("DECTATION_COURSELIST", r -> open(s, r, () -> {
            JsonArray book = where(seed(s), "books", "bookid", r.p("bid"));
            JsonArray units = where(seed(s), "units", "bookid", r.p("bid"));
            if (book.size() == 0 || units.size() == 0) {
                return ApiServer.empty("本书暂无听写单元");
            }
            JsonObject data = new JsonObject();
            data.add("top_title", book.get(0).getAsJsonObject().get("name"));
            data.add("list", units);
            return ApiServer.ok(data);
        }));
        s.on("DECTATION_WORDLIST", r -> open(s, r, () -> {
            JsonArray unit = where(seed(s), "units", "cid", r.p("cid"));
            JsonArray words = where(seed(s), "words", "cid", r.p("cid"));
            if (unit.size() == 0 || words.size() == 0) {
                return ApiServer.empty("本单元暂无听写词语");
            }
            String bookid = unit.get(0).getAsJsonObject().get("bookid").getAsString();
            JsonObject book = where(seed(s), "books", "bookid", bookid).get(0).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("list", words);
            for (String k : new String[]{"subject", "study_id", "is_login"}) {
                data.add(k, book.get(k));
            }
            return ApiServer.ok(data);
        }));
        s.on("DECTATION_RECORD", r -> signedIn(s, r, () -> {
            JsonArray records = where(seed(s), "records", "uid", r.p("uid"));
            return records.size() == 0 ? ApiServer.empty("您还没有听写记录") : ApiServer.ok(records);
        }));
        s.on("CHECK_LOGIN", r -> signedIn(s, r, ApiServer::ok));
    }

    private interface Reply {
        JsonObject get();
    }

    private static JsonObject open(ApiServer s, ApiServer.Req r, Reply reply) {
        return r.p("uid").isEmpty() ? reply.get() : signedIn(s, r, reply);
    }

    private static JsonObject signedIn(ApiServer s, ApiServer.Req r, Reply reply) {
        JsonObject fail = s.checkUser(r);
        return fail != null ? fail : reply.get();
    }

    private static JsonObject seed(ApiServer s) {
        return s.state().getAsJsonObject("dectation");
    }

    private static JsonArray where(JsonObject seed, String list, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }
}
