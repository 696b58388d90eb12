package com.jalririo.yingyudiandu.module.imgfangda;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalririo.yingyudiandu.R;

/** Shows the image at extra url full screen (extra isavatar "1": it is an avatar); a tap closes it. */
public class ImgFangdaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_fangda);
        ImageView image = findViewById(R.id.iv_fangda);
        Glide.with(this).load(getIntent().getStringExtra("url")).into(image);
        image.setOnClickListener(v -> finish());
    }
}
