/*
 * Stand-in endpoints of dictation, read from the seed's "dectation" key: grades, the books of a grade, the units
 * of a book (with the book's name as title), a unit's words (with the book's subject, school stage and whether
 * the list asks for a session check), the user's dictation records, and the session check itself (CHECK_LOGIN).
 * The records and the session check need uid+key (1001 / 2099); the lists are open (a list with is_login "1"
 * makes the app check the session), but a request that names a uid must carry its key.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DictationApi {

    private DictationApi() {
    }

    static void register(ApiServer s) {
        s.onOpen("DECTATION_GRADELIST", r -> ApiServer.ok(seed(s).get("grades")));
        s.onOpen("DECTATION_BOOKLIST", r -> {
            JsonArray books = where(s, "books", "grade", r.p("grade"));
            return books.size() == 0 ? ApiServer.empty("该年级暂无听写课本") : ApiServer.ok(books);
        });
        s.onOpen("DECTATION_COURSELIST", r -> {
            JsonArray book = where(s, "books", "bookid", r.p("bid"));
            JsonArray units = where(s, "units", "bookid", r.p("bid"));
            if (book.size() == 0 || units.size() == 0) {
                return ApiServer.empty("本书暂无听写单元");
            }
            JsonObject data = new JsonObject();
            data.add("top_title", book.get(0).getAsJsonObject().get("name"));
            data.add("list", units);
            return ApiServer.ok(data);
        });
        s.onOpen("DECTATION_WORDLIST", r -> {
            JsonArray unit = where(s, "units", "cid", r.p("cid"));
            JsonArray words = where(s, "words", "cid", r.p("cid"));
            if (unit.size() == 0 || words.size() == 0) {
                return ApiServer.empty("本单元暂无听写词语");
            }
            String bookid = unit.get(0).getAsJsonObject().get("bookid").getAsString();
            JsonObject book = where(s, "books", "bookid", bookid).get(0).getAsJsonObject();
            JsonObject data = new JsonObject();
            data.add("list", words);
            for (String k : new String[]{"subject", "study_id", "is_login"}) {
                data.add(k, book.get(k));
            }
            return ApiServer.ok(data);
        });
        s.onUser("DECTATION_RECORD", r -> {
            JsonArray records = where(s, "records", "uid", r.p("uid"));
            return records.size() == 0 ? ApiServer.empty("您还没有听写记录") : ApiServer.ok(records);
        });
        s.onUser("CHECK_LOGIN", r -> ApiServer.ok());
    }

    private static JsonObject seed(ApiServer s) {
        return s.state().getAsJsonObject("dectation");
    }

    private static JsonArray where(ApiServer s, String list, String key, String value) {
        return ApiServer.where(seed(s).getAsJsonArray(list), key, value);
    }
}
