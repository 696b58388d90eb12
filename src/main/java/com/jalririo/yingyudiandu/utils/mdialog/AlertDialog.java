/*
 * Texts are applied to views found by id before the content is set, so every id given to setText
 * must name a TextView in the layout. Click listeners go on the returned, already shown dialog.
 */
package com.jalririo.yingyudiandu.utils.mdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

/**
 * A dialog built from a layout: the Builder sets the layout and the texts of its views, show()
 * returns the shown dialog, whose views then get their click listeners by id.
 */
public class AlertDialog extends Dialog {

    /**
     * The constructor is private, so only Builder.show() creates one.
     */
    private AlertDialog(Context context, @LayoutRes int layout, SparseArray<CharSequence> texts) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The view is inflated with no parent, so layout params on the layout's root view are not
        // applied.
        View content = LayoutInflater.from(context).inflate(layout, null);
        for (int i = 0; i < texts.size(); i++) {
            TextView view = content.findViewById(texts.keyAt(i));
            view.setText(texts.valueAt(i));
        }
        setContentView(content);
        // The transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * viewId must exist in the dialog's layout.
     */
    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        findViewById(viewId).setOnClickListener(listener);
    }

    public static class Builder {
        private final Context context;
        private int layout;
        /**
         * These are keyed by view id, so a second setText for the same id replaces the first text.
         */
        private final SparseArray<CharSequence> texts = new SparseArray<>();

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * This must be called before show(); an unset layout stays 0.
         */
        public Builder setContentView(@LayoutRes int layout) {
            this.layout = layout;
            return this;
        }

        public Builder setText(@IdRes int viewId, CharSequence text) {
            texts.put(viewId, text);
            return this;
        }

        /**
         * Each call builds and shows a new dialog from the current layout and texts.
         */
        public AlertDialog show() {
            AlertDialog dialog = new AlertDialog(context, layout, texts);
            dialog.show();
            return dialog;
        }
    }
}
