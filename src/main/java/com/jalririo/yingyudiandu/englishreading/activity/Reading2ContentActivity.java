package com.jalririo.yingyudiandu.englishreading.activity;

import com.jalririo.yingyudiandu.base.BaseActivity;

/** The second-generation reading page, host of ContentNew2Adapter. */
public class Reading2ContentActivity extends BaseActivity {

    public static boolean DIANDU = true, FUDU, LIANDU;
    public static boolean screen_ison = true;
    public static int sleep_endtime;
}
