package com.jalririo.yingyudiandu.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;

import com.jalririo.yingyudiandu.R;

/**
 * Base of the app's screens: mContext is this activity from onCreate on; the status bar helpers
 * switch between the light bar of the error page and the app's main colour.
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /** Shows layout with title in its tv_home_title; its back (iv_web_back) and close (tv_web_off) leave the screen. */
    protected void setTitledContentView(@LayoutRes int layout, CharSequence title) {
        setContentView(layout);
        ((TextView) findViewById(R.id.tv_home_title)).setText(title);
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_web_off).setOnClickListener(v -> finish());
    }

    /** Light status bar with dark icons (used while the error page shows). */
    public void setStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.white));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Status bar in the app's main colour with light icons. */
    public void setStatusBar_mainColor() {
        Window window = getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.main_color));
        window.getDecorView().setSystemUiVisibility(0);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
