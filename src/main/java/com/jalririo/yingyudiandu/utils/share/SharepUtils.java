/*
 * Keeps the app's settings and login state in three private SharedPreferences files: one for the
 * signed-in user, one for online-time counters, and one for free keys, exam progress, speech
 * credentials and saved book lists. Each call finds its file through the application context, so
 * any Context may be passed without keeping an activity alive. String reads and writes go through
 * the get and put helpers, with a default chosen per key for reads. Writes use apply(), which
 * updates the in-memory copy at once and writes to disk in the background. clearUser empties only
 * the user file, so settings, online counters and saved lists stay in place.
 */
package com.jalririo.yingyudiandu.utils.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;

import java.util.List;

/**
 * The app's stored settings and login state, kept in SharedPreferences. String getters return ""
 * for a key never written. The *_info setters take the value before the key; the typed setters
 * take the key first.
 */
public class SharepUtils {
    /**
     * Keys live in separate files, so the same key string in FILE_INFO and FILE_ONLINE names two
     * different values.
     */
    private static final String FILE_INFO = "sharep_info";
    private static final String FILE_ONLINE = "sharep_online";
    private static final String FILE_USER = "sharep_user";

    /**
     * Keys inside FILE_USER; clearUser wipes the whole file, so a user field added here is also
     * dropped on sign-out.
     */
    private static final String USER_ID = "USER_ID";
    private static final String USER_KEY = "USER_KEY";
    private static final String USER_NAME = "USER_NAME";
    private static final String NAME = "NAME";
    private static final String AVATAR = "AVATAR";
    private static final String LEVEL = "LEVEL";
    private static final String IS_LOGIN = "IS_LOGIN";
    private static final String IS_VIP = "IS_VIP";
    private static final String INTERGRAL = "INTERGRAL";

    /** Value isLogin2 returns for a logged-in user. */
    public static final String LOGGED_IN = "999";

    /**
     * The application context keeps the lookup independent of the caller's lifetime, and
     * MODE_PRIVATE keeps the file to this app.
     */
    private static SharedPreferences sp(Context context, String file) {
        return context.getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Returns def when the key was never written in this file; getString throws ClassCastException
     * if the key holds a non-string value.
     */
    private static String get(Context context, String file, String key, String def) {
        return sp(context, file).getString(key, def);
    }

    /**
     * apply() is asynchronous: a get right after a put sees the new value from memory, but the
     * disk write may still be pending if the process dies.
     */
    private static void put(Context context, String file, String key, String value) {
        sp(context, file).edit().putString(key, value).apply();
    }

    // ---- login state (written by the login screen, cleared by HttpUtils.AgainLogin2) ----

    public static String getUserUSER_ID(Context context) {
        return get(context, FILE_USER, USER_ID, "");
    }

    public static void setUserUSER_ID(Context context, String uid) {
        put(context, FILE_USER, USER_ID, uid);
    }

    public static String getUserUSER_KEY(Context context) {
        return get(context, FILE_USER, USER_KEY, "");
    }

    public static void setUserUSER_KEY(Context context, String key) {
        put(context, FILE_USER, USER_KEY, key);
    }

    /** Display name (nickname). */
    public static String getUserUSER_NAME(Context context) {
        return get(context, FILE_USER, USER_NAME, "");
    }

    public static void setUserUSER_NAME(Context context, String name) {
        put(context, FILE_USER, USER_NAME, name);
    }

    /** Account name the user signs in with (phone number). */
    public static String getUserName(Context context) {
        return get(context, FILE_USER, NAME, "");
    }

    public static void setUserName(Context context, String account) {
        put(context, FILE_USER, NAME, account);
    }

    public static String getAvatar(Context context) {
        return get(context, FILE_USER, AVATAR, "");
    }

    public static void setAvatar(Context context, String avatarUrl) {
        put(context, FILE_USER, AVATAR, avatarUrl);
    }

    /** User level (avatar frame number); level 1 until the server tells another. */
    public static String getUserLevel(Context context) {
        // The default is "1", not "", so a fresh install reads level 1.
        return get(context, FILE_USER, LEVEL, "1");
    }

    public static void setUserLevel(Context context, String level) {
        put(context, FILE_USER, LEVEL, level);
    }

    /** "999" when a user is logged in, "" otherwise. */
    public static String isLogin2(Context context) {
        return get(context, FILE_USER, IS_LOGIN, "");
    }

    public static void setIsLogin2(Context context, String state) {
        put(context, FILE_USER, IS_LOGIN, state);
    }

    public static void setUserIsVip(Context context, String isVip) {
        put(context, FILE_USER, IS_VIP, isVip);
    }

    public static String getUserIsVip(Context context) {
        return get(context, FILE_USER, IS_VIP, "");
    }

    public static String getINTERGRAL(Context context) {
        // Points default to "0", so a numeric parse of an unset value gives zero instead of
        // failing.
        return get(context, FILE_USER, INTERGRAL, "0");
    }

    public static void setINTERGRAL(Context context, String integral) {
        put(context, FILE_USER, INTERGRAL, integral);
    }

    /** Forgets the signed-in user: id, key, names, avatar, level, login and VIP state, points. */
    public static void clearUser(Context context) {
        // clear() drops every key in FILE_USER. Per-user keys kept in the other files, such as
        // start_time plus a uid in FILE_ONLINE, survive sign-out.
        sp(context, FILE_USER).edit().clear().apply();
    }

    // ---- free keys ----

    public static String getString_info(Context context, String key) {
        return get(context, FILE_INFO, key, "");
    }

    /**
     * The value comes before the key here, unlike setBoolean and setInt; swapping the two
     * arguments stores the data under the wrong key.
     */
    public static void setString_info(Context context, String value, String key) {
        put(context, FILE_INFO, key, value);
    }

    /** Seconds online, kept as decimal text; "0" before anything is counted. */
    public static String getString_info_online(Context context, String key) {
        // The "0" default lets callers parse the count as a number before anything has been saved.
        return get(context, FILE_ONLINE, key, "0");
    }

    public static void setString_info_online(Context context, String value, String key) {
        put(context, FILE_ONLINE, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return sp(context, FILE_INFO).getBoolean(key, def);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        sp(context, FILE_INFO).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return sp(context, FILE_INFO).getInt(key, def);
    }

    public static void setInt(Context context, String key, int value) {
        sp(context, FILE_INFO).edit().putInt(key, value).apply();
    }

    public static void setCHANNEL(Context context, String channel) {
        put(context, FILE_INFO, "CHANNEL", channel);
    }

    /** Start of the current foreground session in epoch seconds, per user. */
    public static void setStartTime(Context context, String seconds, String uid) {
        // The uid is appended to the key, so each user keeps a separate start time; uid "10001"
        // gives the key start_time10001.
        put(context, FILE_ONLINE, "start_time" + uid, seconds);
    }

    public static String getStartTime(Context context, String uid) {
        return get(context, FILE_ONLINE, "start_time" + uid, "0");
    }

    public static void setPaytype(Context context, String payType) {
        put(context, FILE_INFO, "PAYTYPE", payType);
    }

    // ---- evaluation exam progress ----

    public static void setEvaluation_Num(Context context, int num) {
        // Written with setInt into FILE_INFO, so it must be read back with getInt and the same
        // key, not with getString.
        setInt(context, "EVALUATION_NUM", num);
    }

    public static void setEvaluation_is_dati(Context context, String isDati) {
        put(context, FILE_INFO, "EVALUATION_IS_DATI", isDati);
    }

    public static String getEvaluation_is_dati(Context context) {
        return get(context, FILE_INFO, "EVALUATION_IS_DATI", "");
    }

    public static void setEvaluation_Jieguo_1(Context context, String jieguo) {
        put(context, FILE_INFO, "EVALUATION_JIEGUO_1", jieguo);
    }

    public static String getEvaluation_Jieguo_1(Context context) {
        return get(context, FILE_INFO, "EVALUATION_JIEGUO_1", "");
    }

    public static void setEvaluation_deifen_1(Context context, int defen) {
        setInt(context, "EVALUATION_DEIFEN_1", defen);
    }

    // ---- Alibaba speech token ----

    public static void setAli_tokenAndModel(Context context, String token, String model, String appKey) {
        // A single editor writes all three keys and applies them as one commit, so a reader never
        // sees a new token paired with an old model or app key.
        sp(context, FILE_INFO).edit()
                .putString("ALI_TOKEN", token)
                .putString("ALI_MODEL", model)
                .putString("ALI_APPKEY", appKey)
                .apply();
    }

    public static String getAli_token(Context context) {
        return get(context, FILE_INFO, "ALI_TOKEN", "");
    }

    public static String getAli_model(Context context) {
        return get(context, FILE_INFO, "ALI_MODEL", "");
    }

    public static String getAli_Appkey(Context context) {
        return get(context, FILE_INFO, "ALI_APPKEY", "");
    }

    // ---- study-tool book lists kept on the device (CommonActivity, CommonAdapter), one per tag ----

    public static List<MyNoteBook.Data> getpreviewnoteList(Context context, String tag) {
        // Reads the JSON array stored under PREVIEWNOTE_LIST_ plus the tag. The "[]" default makes
        // an unsaved tag come back as an empty list instead of null. The TypeToken tells Gson the
        // element type, which type erasure would otherwise lose.
        return new Gson().fromJson(get(context, FILE_INFO, "PREVIEWNOTE_LIST_" + tag, "[]"),
                new TypeToken<List<MyNoteBook.Data>>() {
                }.getType());
    }

    public static void savepreviewnoteList(Context context, List<MyNoteBook.Data> list, String tag) {
        // Replaces the whole list for the tag with no merge, so callers pass the complete list
        // each time.
        put(context, FILE_INFO, "PREVIEWNOTE_LIST_" + tag, new Gson().toJson(list));
    }
}
