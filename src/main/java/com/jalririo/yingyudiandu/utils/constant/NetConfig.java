/*
 * Every address is the base address plus "/api/" plus a name. Each name is the field's own name
 * spelled exactly as declared, so renaming a field changes nothing on the wire, while editing a
 * string does. The base address is read from resources when the class is first initialised, so
 * MyApplication's context must be set before any field here is touched. Because the values come
 * from a method call, they are not compile-time constants. Other classes read them at run time,
 * and they cannot serve as case labels or annotation values.
 */
package com.jalririo.yingyudiandu.utils.constant;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.MyApplication;

/**
 * Addresses of the backend. Every one is built from the base address, a setting
 * (string resource base_url) that points at this machine by default.
 */
public class NetConfig {

    /**
     * This must be a full http or https address without a trailing slash. GetBuilder parses it
     * with HttpUrl.get, which rejects other schemes, and a trailing slash would give "//api/".
     */
    public static final String BASE_URL = MyApplication.getContext().getString(R.string.base_url);
    /**
     * Static initialisers run in textual order, so API must stay after BASE_URL and the endpoints
     * after API. For example, base_url "B" gives API "B/api/" and LOGIN "B/api/LOGIN".
     */
    public static final String API = BASE_URL + "/api/";

    /**
     * The entries from here through WORD_UNITLIST are in plain character order: capitals first,
     * then '_', then lower case. For example, GetSpokenTestGoods comes before Get_Toekn, and
     * JKCOMMON before JiFenList. The commented entries below do not follow this order.
     */
    public static final String ADS_ISADSON = API + "ADS_ISADSON";
    public static final String ANSWER_BOOKREQUESTLIST = API + "ANSWER_BOOKREQUESTLIST";
    public static final String ANSWER_UPLOADBOOKREQUEST = API + "ANSWER_UPLOADBOOKREQUEST";
    public static final String ARITHMETIC_GET_INTEGRAL = API + "ARITHMETIC_GET_INTEGRAL";
    public static final String ARITHMETIC_GET_RANK = API + "ARITHMETIC_GET_RANK";
    public static final String ASK_ADD_COLLECT = API + "ASK_ADD_COLLECT";
    public static final String ASK_ASK_RANK_INFO = API + "ASK_ASK_RANK_INFO";
    public static final String ASK_DELECT_COLLECT = API + "ASK_DELECT_COLLECT";
    public static final String ASK_DETAIL_LIST = API + "ASK_DETAIL_LIST";
    public static final String ASK_GETSELECTLIST = API + "ASK_GETSELECTLIST";
    public static final String ASK_GETSELECTLIST_JOIN = API + "ASK_GETSELECTLIST_JOIN";
    public static final String ASK_GET_ASKINFO = API + "ASK_GET_ASKINFO";
    public static final String ASK_GET_ASK_SQUARE_LIST = API + "ASK_GET_ASK_SQUARE_LIST";
    public static final String ASK_JIAJI_BUY = API + "ASK_JIAJI_BUY";
    public static final String ASK_MYASK_LIST = API + "ASK_MYASK_LIST";
    public static final String ASK_MYCOLLECT_LIST = API + "ASK_MYCOLLECT_LIST";
    public static final String ASK_SUBMIT_ASK = API + "ASK_SUBMIT_ASK";
    public static final String ASK_UPDATE_RATE = API + "ASK_UPDATE_RATE";
    public static final String BOOK_ANSWER_LIST = API + "BOOK_ANSWER_LIST";
    public static final String BOOK_COLLECT_LIST = API + "BOOK_COLLECT_LIST";
    public static final String BOOK_ELECTRON_LIST = API + "BOOK_ELECTRON_LIST";
    public static final String BOOK_READ_LIST = API + "BOOK_READ_LIST";
    public static final String CHECK_LOGIN = API + "CHECK_LOGIN";
    public static final String CLOSE_ACCOUNT = API + "CLOSE_ACCOUNT";
    public static final String DECTATION_BOOKLIST = API + "DECTATION_BOOKLIST";
    public static final String DECTATION_COURSELIST = API + "DECTATION_COURSELIST";
    public static final String DECTATION_GRADELIST = API + "DECTATION_GRADELIST";
    public static final String DECTATION_RECORD = API + "DECTATION_RECORD";
    public static final String DECTATION_WORDLIST = API + "DECTATION_WORDLIST";
    public static final String DIANDUSHU_ADDCOLLECT = API + "DIANDUSHU_ADDCOLLECT";
    public static final String DIANDUSHU_CANADDSELFBOOK = API + "DIANDUSHU_CANADDSELFBOOK";
    public static final String DIANDUSHU_NOTEPICCONTENT = API + "DIANDUSHU_NOTEPICCONTENT";
    public static final String DISCOUNT_LIST = API + "DISCOUNT_LIST";
    public static final String EList_Of_GuangGao = API + "EList_Of_GuangGao";
    public static final String EList_Of_Yuan = API + "EList_Of_Yuan";
    public static final String GetSpokenTestGoods = API + "GetSpokenTestGoods";
    public static final String Get_Toekn = API + "Get_Toekn";
    public static final String GuangGao = API + "GuangGao";
    public static final String HOME_NEIRONG = API + "HOME_NEIRONG";
    public static final String HOME_UNIT = API + "HOME_UNIT";
    public static final String HONOR_GETLIST = API + "HONOR_GETLIST";
    public static final String JKCOMMON_GRADELIET = API + "JKCOMMON_GRADELIET";
    public static final String JiFenList = API + "JiFenList";
    public static final String LIUYAN_DELMSGLIST = API + "LIUYAN_DELMSGLIST";
    public static final String LIUYAN_DELMSGLIST_ALL = API + "LIUYAN_DELMSGLIST_ALL";
    public static final String LIUYAN_FINDFRIEND = API + "LIUYAN_FINDFRIEND";
    public static final String LIUYAN_GETMSGLIST = API + "LIUYAN_GETMSGLIST";
    public static final String LIUYAN_SENDMSG = API + "LIUYAN_SENDMSG";
    public static final String LIUYAN_SHOWCANG = API + "LIUYAN_SHOWCANG";
    public static final String LIUYAN_UPDATE_MSG_READ = API + "LIUYAN_UPDATE_MSG_READ";
    public static final String List_Of_Content = API + "List_Of_Content";
    public static final String MAIN_APK_DOWNLOAD = API + "MAIN_APK_DOWNLOAD";
    public static final String MAIN_USERINFO_GETBADGE = API + "MAIN_USERINFO_GETBADGE";
    public static final String MAIN_USERINFO_MYINTEGRAL = API + "MAIN_USERINFO_MYINTEGRAL";
    public static final String NEW_LISTENING_EXAM_CONTENT_LIST = API + "NEW_LISTENING_EXAM_CONTENT_LIST";
    public static final String NEW_LISTENING_EXAM_TOPLIST = API + "NEW_LISTENING_EXAM_TOPLIST";
    public static final String NEW_LISTENING_EXAM_USE_FREE = API + "NEW_LISTENING_EXAM_USE_FREE";
    public static final String PARENTLOOK_GETUSERLIST = API + "PARENTLOOK_GETUSERLIST";
    public static final String PARENTLOOK_UPDATELOCKSTATUS = API + "PARENTLOOK_UPDATELOCKSTATUS";
    public static final String PRACTISE_GET_BOOK_LIST = API + "PRACTISE_GET_BOOK_LIST";
    public static final String PRACTISE_GET_CONTENT_LIST = API + "PRACTISE_GET_CONTENT_LIST";
    public static final String PRACTISE_GET_GRADE_LIST = API + "PRACTISE_GET_GRADE_LIST";
    public static final String PRACTISE_GET_INTEGRAL = API + "PRACTISE_GET_INTEGRAL";
    public static final String PRACTISE_GET_RANK_LIST = API + "PRACTISE_GET_RANK_LIST";
    public static final String PRACTISE_GET_UNIT_LIST = API + "PRACTISE_GET_UNIT_LIST";
    public static final String PRACTISE_UPLOAD_SCORE = API + "PRACTISE_UPLOAD_SCORE";
    public static final String PREVIEW_CONTENT_LIST = API + "PREVIEW_CONTENT_LIST";
    public static final String Rank = API + "Rank";
    public static final String Rank_JIFEN = API + "Rank_JIFEN";
    public static final String Records_delete = API + "Records_delete";
    public static final String SENDYIJIANANDFANKUI = API + "SENDYIJIANANDFANKUI";
    public static final String SENDYIJIANANDFANKUI_VIDEO = API + "SENDYIJIANANDFANKUI_VIDEO";
    public static final String ShouCang_jilu = API + "ShouCang_jilu";
    public static final String UPLOAD_USEINFO = API + "UPLOAD_USEINFO";
    public static final String USER_AVATAR = API + "USER_AVATAR";
    public static final String USER_GETVIPINFO = API + "USER_GETVIPINFO";
    public static final String WORD_BOOKLIST = API + "WORD_BOOKLIST";
    public static final String WORD_GRADELIST = API + "WORD_GRADELIST";
    public static final String WORD_SEARCH = API + "WORD_SEARCH";
    public static final String WORD_UNITLIST = API + "WORD_UNITLIST";

    /** sign-in with account and password (LoginActivityNew) */
    public static final String LOGIN = API + "LOGIN";
    /** update notice (HttpUtils.GetUpdateNotice) */
    public static final String GET_UPDATE_NOTICE = API + "GET_UPDATE_NOTICE";
    /** one span of app use time (HttpUtils.dealUserDate) */
    public static final String USER_USETIME = API + "USER_USETIME";
    /** cached spans of app use time (HttpUtils.saveUserData) */
    public static final String USER_USETIME_LIST = API + "USER_USETIME_LIST";
    /** bottom tab configuration (TabbarUtils.getTabbarConfig) */
    public static final String TABBAR_CONFIG = API + "TABBAR_CONFIG";
    /** app configuration (TabbarUtils.getAppConfInfo) */
    public static final String APP_CONF_INFO = API + "APP_CONF_INFO";
    /** super VIP info (GetSVipInfo) */
    public static final String USER_GETSVIPINFO = API + "USER_GETSVIPINFO";
    /** parent-lock status (GetUserLock) */
    public static final String PARENTLOOK_GETLOCKSTATUS = API + "PARENTLOOK_GETLOCKSTATUS";
    /** new parent-lock password after the face check (FaceShibieActivity) */
    public static final String PARENTLOOK_SETPASSWORD = API + "PARENTLOOK_SETPASSWORD";
    /** remove a book from a study-tool list (CommonAdapter; tag, id) */
    public static final String BOOK_DELETE = API + "BOOK_DELETE";
    /** file upload (Alibaba OSS stand-in) */
    public static final String OSS_UPLOAD = API + "OSS_UPLOAD";
    /** buffered click statistics (JsonFileUtils.uploadOnBackground; POST form uid, key, data) */
    public static final String UPLOAD_TONGJI = API + "UPLOAD_TONGJI";
}
