package com.jalririo.yingyudiandu.dectation.activity;

/**
 * The dictation read from pinyin/meaning (plain screen, same extras and view as DectationWriteActivity).
 */
public class DectationPinyinActivity extends DectationWriteActivity {
}
