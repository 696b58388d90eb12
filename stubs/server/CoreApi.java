/*
 * Stand-in backend, core area: sign-in, badges, VIP info (nobody is VIP), use-time records, avatar frames,
 * tab/app config, version check, message list, preview list, OSS upload.
 * Shapes of the endpoints that the app's helper classes call:
 *   LOGIN (account, password)          -> {code:2000, data:{uid, key, name, avatar, level}}; the key is new, the old
 *                                         one now answers 2099; wrong account/password -> {code:2001, msg:"账号或密码错误"}
 *   USER_GETSVIPINFO (uid, key)        -> {code:2000, data:{is_svip:"0", svip_endtime:""}}
 *   UPLOAD_TONGJI (uid, key, data)     -> {code:2000}; data = JSON array of click records, kept in "tongji"
 *   USER_USETIME (start_time, end_time, uid)     -> {code:2000}; one span recorded in state "usetime"
 *   USER_USETIME_LIST (uid, data)      -> {code:2000, data:<count>}; data = JSON array [{begin, end}]; recorded in "usetime"
 *   GET_UPDATE_NOTICE                  -> {code:2001, msg:"暂无公告"} (or {code:2000, data:<config.notice>})
 *   TABBAR_CONFIG                      -> {code:2000, data:{type_show, courseshownew, shopshownew, app_tab_course}}
 *   APP_CONF_INFO                      -> {code:2000, data:{}}
 *   MAIN_APK_DOWNLOAD (channel, uid, key, cv)
 *                                      -> {code:2000, data:{version_code, version_name, download_url, update_info, force}}
 *   OSS_UPLOAD (query bucket, key; body = the file's bytes)
 *                                      -> {code:2000, data:{url}}; GET /oss/<bucket>/<key> returns the bytes
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CoreApi {

    private CoreApi() {
    }

    static void register(ApiServer s) {
        s.on("LOGIN", r -> {
            for (JsonElement e : s.state().getAsJsonArray("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.get("account").getAsString().equals(r.p("account"))
                        && u.get("password").getAsString().equals(r.p("password"))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("uid", u.get("uid").getAsString());
                    u.remove("cancel_time"); // signing in within the 30 days withdraws a cancellation (MeApi)
                    d.addProperty("key", s.newKey(u));
                    d.addProperty("name", u.get("name").getAsString());
                    d.addProperty("avatar", s.url(u.get("avatar").getAsString()));
                    d.addProperty("level", u.get("level").getAsString());
                    return ApiServer.ok(d);
                }
            }
            return ApiServer.empty("账号或密码错误");
        });

        s.onUser("MAIN_USERINFO_GETBADGE", r -> {
            JsonObject u = s.user(r.p("uid"));
            JsonObject d = new JsonObject();
            for (String k : new String[]{"pushmessage_id", "istasklistread", "feedback_id"}) {
                d.addProperty(k, u.get(k).getAsString());
            }
            return ApiServer.ok(d);
        });

        s.onUser("LIUYAN_GETMSGLIST", r -> {
            JsonArray page = ApiServer.page(messageList(s, r.p("uid")), r, 20);
            return page == null ? ApiServer.empty("暂无留言") : ApiServer.ok(page);
        });

        s.on("USER_GETVIPINFO", r -> {
            // The app reads data before it checks the code, so every reply carries data.
            JsonObject denied = s.checkUser(r);
            JsonObject c = config(s);
            JsonObject u = s.user(r.p("uid"));
            JsonObject d = new JsonObject();
            for (String k : new String[]{"vip_config", "ip", "cdn_url_user", "oss_url_user", "cdn_url_content",
                    "oss_url_content", "msg_report_num"}) {
                d.add(k, c.get(k));
            }
            d.addProperty("isvip_old", denied == null ? u.get("isvip_old").getAsString() : "0");
            d.addProperty("isvip_ad", denied == null ? u.get("isvip_ad").getAsString() : "0");
            JsonObject reply = denied == null ? ApiServer.ok() : denied;
            reply.add("data", d);
            return reply;
        });

        s.onUser("USER_GETSVIPINFO", r -> {
            JsonObject u = s.user(r.p("uid"));
            JsonObject d = new JsonObject();
            d.add("is_svip", u.get("is_svip"));
            d.add("svip_endtime", u.get("svip_endtime"));
            return ApiServer.ok(d);
        });

        s.onUser("UPLOAD_USEINFO", r -> {
            JsonObject rec = new JsonObject();
            rec.addProperty("uid", r.p("uid"));
            rec.addProperty("time", ApiServer.now());
            s.state().getAsJsonArray("useinfo").add(rec);
            return ApiServer.ok();
        });

        s.on("UPLOAD_TONGJI", r -> {
            JsonArray clicks = JsonParser.parseString(r.p("data").isEmpty() ? "[]" : r.p("data")).getAsJsonArray();
            s.state().getAsJsonArray("tongji").addAll(clicks);
            return ApiServer.ok();
        });

        s.on("USER_USETIME", r -> {
            if (r.p("uid").isEmpty()) {
                return ApiServer.fail(1001, "请先登录");
            }
            addUseTime(s, r.p("uid"), r.p("start_time"), r.p("end_time"));
            return ApiServer.ok();
        });

        s.on("USER_USETIME_LIST", r -> {
            if (r.p("uid").isEmpty()) {
                return ApiServer.fail(1001, "请先登录");
            }
            String text = r.p("data");
            JsonArray list = text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
            for (JsonElement e : list) {
                JsonObject t = e.getAsJsonObject();
                addUseTime(s, r.p("uid"), t.get("begin").getAsString(), t.get("end").getAsString());
            }
            return ApiServer.ok(list.size());
        });

        s.on("USER_AVATAR", r -> {
            JsonObject c = config(s);
            JsonArray frames = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("avatar_frames")) {
                JsonObject f = new JsonObject();
                f.addProperty("level_img", s.url(e.getAsString()));
                frames.add(f);
            }
            JsonObject reply = ApiServer.ok(frames);
            reply.addProperty("msg", c.get("avatar_msg").getAsString());
            return reply;
        });

        s.on("ADS_ISADSON", r -> ApiServer.ok(config(s).get("ads_on").getAsInt()));

        s.on("GET_UPDATE_NOTICE", r -> {
            JsonElement notice = config(s).get("notice");
            return notice == null || notice.isJsonNull() ? ApiServer.empty("暂无公告") : ApiServer.ok(notice);
        });

        s.on("TABBAR_CONFIG", r -> ApiServer.ok(config(s).get("tabbar")));

        s.on("APP_CONF_INFO", r -> ApiServer.ok(config(s).get("app_conf")));

        s.on("MAIN_APK_DOWNLOAD", r -> ApiServer.ok(s.urls(config(s).get("version"))));

        s.onUser("DIANDUSHU_CANADDSELFBOOK", r -> {
            int left = config(s).get("selfbook_max").getAsInt() - s.user(r.p("uid")).get("selfbook_num").getAsInt();
            return left > 0 ? ApiServer.ok(left) : ApiServer.empty("自制点读书数量已达上限");
        });

        s.on("PREVIEW_CONTENT_LIST", r -> {
            JsonArray list = s.state().getAsJsonObject("preview").getAsJsonArray(r.p("cid"));
            if (list == null || list.size() == 0) {
                return ApiServer.empty("暂无内容");
            }
            JsonObject d = new JsonObject();
            d.add("list", list);
            return ApiServer.ok(d);
        });

        s.on("OSS_UPLOAD", r -> {
            s.putObject(r.p("bucket"), r.p("key"), r.body);
            JsonObject d = new JsonObject();
            d.addProperty("url", s.base() + "/oss/" + r.p("bucket") + "/" + r.p("key"));
            return ApiServer.ok(d);
        });
    }

    static JsonObject config(ApiServer s) {
        return s.state().getAsJsonObject("config");
    }

    private static void addUseTime(ApiServer s, String uid, String begin, String end) {
        JsonObject rec = new JsonObject();
        rec.addProperty("uid", uid);
        rec.addProperty("begin", begin);
        rec.addProperty("end", end);
        s.state().getAsJsonArray("usetime").add(rec);
    }

    /**
     * The user's message board: one row per sender of messages to uid, newest first, showing the latest message;
     * isread is 0 while any message from that sender is unread; has_collect "1" when uid collected the sender.
     */
    static JsonArray messageList(ApiServer s, String uid) {
        Map<String, List<JsonObject>> bySender = new LinkedHashMap<>();
        for (JsonElement e : s.state().getAsJsonArray("liuyan")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("to").getAsString().equals(uid)) {
                bySender.computeIfAbsent(m.get("from").getAsString(), k -> new ArrayList<>()).add(m);
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : bySender.entrySet()) {
            JsonObject last = null;
            int isread = 1;
            for (JsonObject m : e.getValue()) {
                if (last == null || m.get("addtime").getAsString().compareTo(last.get("addtime").getAsString()) >= 0) {
                    last = m;
                }
                if (m.get("isread").getAsInt() == 0) {
                    isread = 0;
                }
            }
            JsonObject sender = s.user(e.getKey());
            JsonObject row = new JsonObject();
            row.add("id", last.get("id"));
            row.addProperty("uid", e.getKey());
            row.addProperty("name", sender == null ? "" : sender.get("name").getAsString());
            row.addProperty("avatar", sender == null ? "" : s.url(sender.get("avatar").getAsString()));
            row.addProperty("level", sender == null ? "" : sender.get("level").getAsString());
            row.add("content", last.get("content"));
            row.addProperty("img", s.url(last.get("img").getAsString()));
            row.add("addtime", last.get("addtime"));
            row.addProperty("isread", isread);
            row.addProperty("has_collect", isCollected(s, uid, e.getKey()) ? "1" : "0");
            rows.add(row);
        }
        rows.sort((a, b) -> b.get("addtime").getAsString().compareTo(a.get("addtime").getAsString()));
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    static boolean isCollected(ApiServer s, String uid, String other) {
        for (JsonElement e : s.state().getAsJsonArray("liuyan_collect")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("uid").getAsString().equals(uid) && c.get("other_uid").getAsString().equals(other)) {
                return true;
            }
        }
        return false;
    }
}
