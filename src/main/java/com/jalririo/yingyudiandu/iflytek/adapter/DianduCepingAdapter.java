/*
 * Lists a book's chapters and builds each chapter's lesson rows by hand inside its holder; the
 * type given at construction travels unchanged to every lesson it opens.
 */
package com.jalririo.yingyudiandu.iflytek.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.iflytek.bean.DianduCepingChapter;
import com.jalririo.yingyudiandu.iflytek.ui.CepingMainActivity;

/** A book's chapters, each with its lessons; tapping a lesson opens its speaking test (extras title, type, id). */
public class DianduCepingAdapter extends ListBaseAdapter<DianduCepingChapter.DataBean> {
    private final String type;

    public DianduCepingAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dianduceping_chapter;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DianduCepingChapter.DataBean item = mDataList.get(position);
        ((TextView) holder.getView(R.id.tv_chapter_name)).setText(item.getName());
        LinearLayout classes = holder.getView(R.id.li_chapter_classes);
        // Holders are reused, so the earlier chapter's lessons must be cleared first, or they
        // would pile up under the wrong name.
        classes.removeAllViews();
        // A chapter without classes shows only its name.
        if (item.getClasses() == null) {
            return;
        }
        for (DianduCepingChapter.DataBean.ClassesBean c : item.getClasses()) {
            // Inflated against the container to get its layout params, but attached by addView
            // below rather than here.
            TextView tv = (TextView) mInflater.inflate(android.R.layout.simple_list_item_1, classes, false);
            tv.setText(c.getName());
            tv.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, CepingMainActivity.class);
                intent.putExtra("title", c.getName());
                intent.putExtra("type", type);
                // The lesson id goes in as a String extra, exactly as it came in the reply.
                intent.putExtra("id", c.getId());
                mContext.startActivity(intent);
            });
            classes.addView(tv);
        }
    }
}
