/* Stand-in for Umeng share's ShareAction: no Umeng board here, so open() hands the image (image/png) or the web link (text/plain) to the system's share
 * chooser (ACTION_SEND); the platform callbacks are not reached. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;

public class ShareAction {
    private final Activity activity;
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        return this;
    }

    public void open(ShareBoardConfig config) {
        if (web != null) {
            Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, web.title).putExtra(Intent.EXTRA_TEXT, web.description + " " + web.url);
            activity.startActivity(Intent.createChooser(text, null));
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
        if (image != null && image.file != null) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image.file));
        }
        activity.startActivity(Intent.createChooser(send, null));
    }
}
