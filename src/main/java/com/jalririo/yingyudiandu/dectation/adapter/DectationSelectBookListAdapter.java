/*
 * Binds the books of one grade to cells. The grade's display name is given once to the constructor
 * and repeated under every book, since the book data carries no grade. A tap starts
 * DectationSelectUnitListActivity carrying only the book's id.
 */
package com.jalririo.yingyudiandu.dectation.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.dectation.activity.DectationSelectUnitListActivity;
import com.jalririo.yingyudiandu.dectation.bean.DectationBookBean;

/**
 * Book cells of one grade (the grade's name under each book); a tap opens the book's units.
 */
public class DectationSelectBookListAdapter extends ListBaseAdapter<DectationBookBean.Data> {

    /**
     * Fixed for the adapter's life, so showing another grade's books under the right label needs a
     * new adapter.
     */
    private final String nianji;

    public DectationSelectBookListAdapter(Context context, String nianji) {
        super(context);
        this.nianji = nianji;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_dectation_book;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        DectationBookBean.Data book = mDataList.get(position);
        TextView tv_name = holder.getView(R.id.tv_book_name);
        TextView tv_nianji = holder.getView(R.id.tv_book_nianji);
        tv_name.setText(book.getName());
        tv_nianji.setText(nianji);
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, DectationSelectUnitListActivity.class);
            Bundle bundle = new Bundle();
            // Only the id travels on under "bookid"; neither the book's name nor the grade is put
            // in the extras.
            bundle.putInt("bookid", book.getBookid());
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        });
    }
}
