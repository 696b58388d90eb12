package com.jalririo.yingyudiandu.base;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalririo.yingyudiandu.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;

import java.io.File;

/**
 * Screens with a share button: the popup at the bottom offers "share to friends" (the system
 * share sheet) and cancel.
 */
public class ShareBaseActivity extends BaseActivity {

    /** Shares the app's name. */
    public void initSharePopupWindow(View anchor) {
        initSharePopupWindow(anchor, getString(R.string.app_name), 1);
    }

    /** Shares shareTitle as text; type tells where the share comes from (2 = evaluation ranking). */
    public void initSharePopupWindow(View anchor, String shareTitle, int type) {
        showSharePopup(anchor, () -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, shareTitle);
            startActivity(Intent.createChooser(send, getString(R.string.share_title)));
        });
    }

    /** Shares the picture at imagePath as ReciteResultsActivity does (Umeng's share with the file). */
    public void initShareImagePopupWindow(View anchor, int type, String imagePath) {
        showSharePopup(anchor, () -> new ShareAction(this)
                .withMedia(new UMImage(this, new File(imagePath))).open(new ShareBoardConfig()));
    }

    private void showSharePopup(View anchor, Runnable share) {
        View content = LayoutInflater.from(this).inflate(R.layout.popup_share, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        content.findViewById(R.id.share_popup_send).setOnClickListener(v -> {
            popup.dismiss();
            share.run();
        });
        content.findViewById(R.id.share_popup_cancel).setOnClickListener(v -> popup.dismiss());
        popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
