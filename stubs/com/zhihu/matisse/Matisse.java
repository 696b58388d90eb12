/* Stand-in for Matisse: from(activity).choose(types)...forResult(code) opens the system picker for the chosen
   mime types; obtainResult(data) returns the picked Uris. */
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * obtainResult reads the Intent's ClipData items, or else its single data Uri, where Matisse reads
 * its own selection extra.
 */
public final class Matisse {
    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        return new SelectionCreator(activity, mimeTypes);
    }

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) return uris;
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) uris.add(data.getClipData().getItemAt(i).getUri());
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    /** The picker settings; those a system picker cannot honour (grid, theme, engine...) are ignored. */
    public static final class SelectionCreator {
        private final Activity activity;
        private final Set<MimeType> mimeTypes;
        private int maxSelectable = 1;

        SelectionCreator(Activity activity, Set<MimeType> mimeTypes) {
            this.activity = activity;
            this.mimeTypes = mimeTypes;
        }

        public SelectionCreator showSingleMediaType(boolean b) { return this; }

        public SelectionCreator countable(boolean b) { return this; }

        /**
         * Only switches multi-select on when n is above 1; unlike Matisse, which caps the
         * selection at n, the system picker lets the user pick any number.
         */
        public SelectionCreator maxSelectable(int n) { maxSelectable = n; return this; }

        public SelectionCreator gridExpectedSize(int px) { return this; }

        public SelectionCreator restrictOrientation(int o) { return this; }

        public SelectionCreator thumbnailScale(float s) { return this; }

        public SelectionCreator theme(int t) { return this; }

        public SelectionCreator imageEngine(ImageEngine e) { return this; }

        public SelectionCreator capture(boolean b) { return this; }

        public SelectionCreator captureStrategy(CaptureStrategy c) { return this; }

        public void forResult(int requestCode) {
            String[] types = new String[mimeTypes.size()];
            int i = 0;
            for (MimeType t : mimeTypes) types[i++] = t.mime;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType(types.length == 1 ? types[0] : types[0].substring(0, types[0].indexOf('/')) + "/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, types)
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
