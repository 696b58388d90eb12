/*
 * Shows the dialog for a newer version and, once the user taps update, downloads the APK through
 * AppUpdateUtils. Its listener moves the button from download progress either to install or back
 * to its first state. install streams the file into a PackageInstaller session and commits it with
 * a PendingIntent aimed at this same activity, so the installer's answer arrives as a new launch
 * carrying EXTRA_STATUS, which onCreate checks first.
 */
package com.jalririo.yingyudiandu.base.upload;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.youjingjiaoyu.upload.model.UpdateModelAbstract;
import com.youjingjiaoyu.upload.utils.AppUpdateUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's own update dialog: the newer version (extra "info") and what it brings; "立即更新"
 * downloads the APK and hands it to the system installer; "以后再说" is not offered for a forced update.
 */
public class Update2Activity extends Activity {
    private UpdateModelAbstract info;
    private ProgressBar progress;
    private Button update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is handled before setContentView, so a status launch never shows the dialog.
        if (getIntent().hasExtra(PackageInstaller.EXTRA_STATUS)) {
            // the installer's answer: the user still has to confirm, or it failed
            int status = getIntent().getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                // EXTRA_INTENT opens the system's confirm screen; its outcome comes back as
                // another launch through the same PendingIntent.
                startActivity((Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT));
            } else if (status != PackageInstaller.STATUS_SUCCESS) {
                ToastUtil.showShort(getApplicationContext(), "安装失败：" + getIntent().getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
            }
            finish();
            return;
        }
        setContentView(R.layout.activity_update2);
        info = (UpdateModelAbstract) getIntent().getSerializableExtra("info");
        // A launch without the extra closes before any view or button reads info.
        if (info == null) {
            finish();
            return;
        }
        // An outside touch would otherwise close the dialog and skip a forced update.
        setFinishOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_update_title)).setText("发现新版本 " + info.getVersionName());
        ((TextView) findViewById(R.id.tv_update_info)).setText(info.getUpdateInfo());
        progress = findViewById(R.id.pb_update);
        update = findViewById(R.id.bt_update);
        Button later = findViewById(R.id.bt_update_later);
        later.setVisibility(info.isForceUpdate() ? View.GONE : View.VISIBLE);
        later.setOnClickListener(v -> finish());
        update.setOnClickListener(v -> download());
    }

    @Override
    public void onBackPressed() {
        if (!info.isForceUpdate()) {
            super.onBackPressed();
        }
    }

    private void download() {
        // The button is disabled so a second tap cannot start another download while one runs.
        update.setEnabled(false);
        update.setText("正在下载");
        progress.setVisibility(View.VISIBLE);
        AppUpdateUtils.getInstance().download(info, new AppUpdateUtils.DownloadListener() {
            @Override
            public void onProgress(int percent) {
                // Negative values leave the bar and the label unchanged.
                if (percent >= 0) {
                    progress.setProgress(percent);
                    update.setText("正在下载 " + percent + "%");
                }
            }

            @Override
            public void onFinish(File apk) {
                update.setText("立即安装");
                update.setEnabled(true);
                // The re-enabled button installs the same file, so a dismissed prompt can be
                // retried without downloading again.
                update.setOnClickListener(v -> install(apk));
                install(apk);
            }

            @Override
            public void onError(Exception e) {
                ToastUtil.showShort(getApplicationContext(), "下载失败，请稍后再试");
                progress.setVisibility(View.GONE);
                // The button's listener is still download(), so the next tap starts the download
                // over.
                update.setText("立即更新");
                update.setEnabled(true);
            }
        });
    }

    /** Writes the APK into an installer session; the system then asks the user to confirm. */
    private void install(File apk) {
        PackageInstaller installer = getPackageManager().getPackageInstaller();
        try {
            // The session id is reused below as the PendingIntent's request code, so each session
            // gets its own intent.
            int id = installer.createSession(new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(id)) {
                try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("update.apk", 0, apk.length())) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                    }
                    // fsync forces the written bytes to storage before the session is committed.
                    session.fsync(out);
                }
                // FLAG_MUTABLE lets the installer add EXTRA_STATUS and its other extras to this
                // intent, which onCreate then reads.
                PendingIntent status = PendingIntent.getActivity(this, id, new Intent(this, Update2Activity.class),
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                session.commit(status.getIntentSender());
            }
        } catch (Exception e) {
            ToastUtil.showShort(getApplicationContext(), "安装失败：" + e.getMessage());
        }
    }
}
