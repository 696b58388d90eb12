/*
 * The picture is displayed but never changed; the result hands back the same Uri string that came
 * in.
 */
package com.jalririo.yingyudiandu.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.base.BaseActivity;

/**
 * Shows the picked picture (extra image_uri) before it is used; "完成" returns RESULT_OK with the picture's
 * address as result_image_save_path, back returns nothing.
 */
public class PictureEditActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_edit);
        // May be null if the extra is missing; Glide then shows nothing.
        Uri uri = getIntent().getParcelableExtra("image_uri");
        ImageView picture = findViewById(R.id.imageview_picture);
        // Loading with this activity ties the request to the screen's lifecycle.
        Glide.with(this).load(uri).into(picture);
        findViewById(R.id.iv_web_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_home_title)).setText("编辑图片");
        // Only the back arrow and "完成" remain as ways to leave.
        findViewById(R.id.iv_web_off).setVisibility(View.GONE);
        TextView save = findViewById(R.id.tv_save);
        save.setText("完成");
        save.setOnClickListener(v -> {
            // With no Uri, "完成" behaves like back and the caller gets RESULT_CANCELED, the default
            // result.
            if (uri != null) {
                setResult(RESULT_OK, new Intent().putExtra("result_image_save_path", uri.toString()));
            }
            finish();
        });
    }
}
