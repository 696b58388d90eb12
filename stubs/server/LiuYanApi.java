/*
 * Stand-in endpoints of the message board, from the seed's "liuyan" key (messages {id, from, to, content, img,
 * addtime, isread}) and "liuyan_collect" ({uid, other_uid}: uid collected the sender other_uid). The list itself,
 * LIUYAN_GETMSGLIST, is answered by CoreApi.messageList. All need uid + key (1001 / 2099 otherwise).
 *   LIUYAN_UPDATE_MSG_READ (other_uid)   -> {code:2000}; every message from other_uid to uid is now read
 *   LIUYAN_DELMSGLIST (uid_from)         -> {code:2000}, or 2001 when there was none; deletes uid_from's messages to uid
 *   LIUYAN_SHOWCANG (uid_from, collect)  -> {code:2000, msg}; collect "1" collects the sender, "0" uncollects
 *   LIUYAN_DELMSGLIST_ALL                -> {code:2000, msg:"清空成功"}; deletes every message to uid
 *   LIUYAN_SENDMSG (uid_to, content)     -> {code:2000, msg:"发送成功"}; the message (unread) is now in uid_to's list;
 *                                           2001 for an unknown uid_to or empty content
 *   LIUYAN_FINDFRIEND (nickname)         -> {code:2000, data:{uid}} of the user with that name, else 2001
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class LiuYanApi {

    private LiuYanApi() {
    }

    static void register(ApiServer s) {
        s.onUser("LIUYAN_UPDATE_MSG_READ", r -> {
            for (JsonElement e : messages(s)) {
                JsonObject m = e.getAsJsonObject();
                if (between(m, r.p("other_uid"), r.p("uid"))) {
                    m.addProperty("isread", 1);
                }
            }
            return ApiServer.ok();
        });

        s.onUser("LIUYAN_DELMSGLIST", r -> {
            return ApiServer.removeIf(messages(s), m -> between(m, r.p("uid_from"), r.p("uid"))) > 0
                    ? ApiServer.fail(2000, "删除成功") : ApiServer.empty("留言不存在");
        });

        s.onUser("LIUYAN_SHOWCANG", r -> {
            JsonArray collect = s.state().getAsJsonArray("liuyan_collect");
            ApiServer.removeIf(collect, c -> c.get("uid").getAsString().equals(r.p("uid"))
                    && c.get("other_uid").getAsString().equals(r.p("uid_from")));
            if (!"1".equals(r.p("collect"))) {
                return ApiServer.fail(2000, "已取消收藏");
            }
            JsonObject c = new JsonObject();
            c.addProperty("uid", r.p("uid"));
            c.addProperty("other_uid", r.p("uid_from"));
            collect.add(c);
            return ApiServer.fail(2000, "收藏成功");
        });

        s.onUser("LIUYAN_DELMSGLIST_ALL", r -> {
            ApiServer.removeIf(messages(s), m -> m.get("to").getAsString().equals(r.p("uid")));
            return ApiServer.fail(2000, "清空成功");
        });

        s.onUser("LIUYAN_SENDMSG", r -> {
            if (s.user(r.p("uid_to")) == null || r.p("content").trim().isEmpty()) {
                return ApiServer.empty("留言失败");
            }
            int id = 0;
            for (JsonElement e : messages(s)) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            JsonObject m = new JsonObject();
            m.addProperty("id", id + 1);
            m.addProperty("from", r.p("uid"));
            m.addProperty("to", r.p("uid_to"));
            m.addProperty("content", r.p("content"));
            m.addProperty("img", "");
            m.addProperty("addtime", ApiServer.now());
            m.addProperty("isread", 0);
            messages(s).add(m);
            return ApiServer.fail(2000, "发送成功");
        });

        s.onUser("LIUYAN_FINDFRIEND", r -> {
            for (JsonElement e : s.state().getAsJsonArray("users")) {
                if (e.getAsJsonObject().get("name").getAsString().equals(r.p("nickname"))) {
                    JsonObject d = new JsonObject();
                    d.add("uid", e.getAsJsonObject().get("uid"));
                    return ApiServer.ok(d);
                }
            }
            return ApiServer.empty("没有找到该用户");
        });
    }

    private static JsonArray messages(ApiServer s) {
        return s.state().getAsJsonArray("liuyan");
    }

    private static boolean between(JsonObject m, String from, String to) {
        return m.get("from").getAsString().equals(from) && m.get("to").getAsString().equals(to);
    }
}
