/*
 * App-wide constants: a log tag, integer codes for chat item sides and send states, cache keys for
 * shop address fields, and identifier strings for ad placements, crash reporting and the speech
 * service.
 */
package com.jalririo.yingyudiandu.utils;

public class Constants {
    public static final String TAG = "rance";

    /**
     * Sides use 1 and 2 and send states use 3 to 5, so no two codes share a value.
     */
    public static final int CHAT_ITEM_TYPE_LEFT = 1,
            CHAT_ITEM_TYPE_RIGHT = 2,
            CHAT_ITEM_SENDING = 3,
            CHAT_ITEM_SEND_ERROR = 4,
            CHAT_ITEM_SEND_SUCCESS = 5;
    /**
     * These cache keys are not final, so an assignment anywhere changes the key every reader uses.
     */
    public static String ACACHE_ME_SHOP_ADDRESS_NAME = "me_shop_address_name";
    public static String ACACHE_ME_SHOP_ADDRESS_PHONE = "me_shop_address_phone";
    public static String ACACHE_ME_SHOP_ADDRESS_ADDRESS0 = "me_shop_address_address0";
    public static String ACACHE_ME_SHOP_ADDRESS_ADDRESS1 = "me_shop_address_address1";
    public static String ACACHE_ME_ADDRESS_INTERGRALSHOP = "me_address_Integralshop";


    //    APPID	String	 应用标识
    public static final String APPID = "YOUR_GDT_APP_ID";
    //    SdkPosID	String	 	广点通广告的开发商后台广告位id
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";
    public static final String NativePosIDDiandu = "YOUR_NATIVE_POS_ID_DIANDU";
    public static final String NativePosIDBook = "YOUR_NATIVE_POS_ID_BOOK";

    public static final String NativePosID5 = "YOUR_NATIVE_POS_ID_5";
    public static final String NativePosIDTASk = "YOUR_NATIVE_POS_ID_TASK";
    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID_2";
    public static final String BuglyAppID = "YOUR_BUGLY_APP_ID";

    /**
     * Also not final, unlike the other identifiers, so it can be reassigned at runtime.
     */
    public static String ALI_SPEECH = "YOUR_ALI_SPEECH_APP_KEY";
    //在别的角落看到通知时点击通知
    public static final String TONGZHI = "Click_the_notice_jump";


}
