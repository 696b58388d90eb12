/*
 * The grid expects its list to end with the "添加书" entry, which it recognises by a null id. A real
 * book's tap follows is_showdel, so the screen switches delete mode by setting that flag on each
 * book and refreshing. A local delete edits the device list stored under tag and removes the cell
 * at once. A server delete removes the cell only after a 2000 reply. A failed request hands the
 * page to multiStatePageManager, where retry repeats the delete.
 */
package com.jalririo.yingyudiandu.studytools.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.adapter.ListBaseAdapter;
import com.jalririo.yingyudiandu.adapter.SuperViewHolder;
import com.jalririo.yingyudiandu.base.multistate.MultiStatePageManager;
import com.jalririo.yingyudiandu.bean.MyDataBean;
import com.jalririo.yingyudiandu.home.DianDuBookActivity;
import com.jalririo.yingyudiandu.module.x5webview.X5WebActivity;
import com.jalririo.yingyudiandu.studytools.bean.MyNoteBook;
import com.jalririo.yingyudiandu.utils.GlideTry;
import com.jalririo.yingyudiandu.utils.HttpUtils;
import com.jalririo.yingyudiandu.utils.ToastUtil;
import com.jalririo.yingyudiandu.utils.constant.NetConfig;
import com.jalririo.yingyudiandu.utils.okhttp.OkHttpUtils;
import com.jalririo.yingyudiandu.utils.okhttp.callback.StringCallback;
import com.jalririo.yingyudiandu.utils.share.SharepUtils;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The book grid of one study-tool list (tag): a cell per book (cover and name) and the last entry "添加书", which
 * opens the book section. A tap opens the book's page, or in delete mode (is_showdel) removes the book: from the
 * server list (BOOK_DELETE) when it came from there (is_login), else from the list kept on the device. When only
 * "添加书" is left, onDelAll tells the screen to leave delete mode.
 */
public class CommonAdapter extends ListBaseAdapter<MyNoteBook.Data> {

    public interface OnDelAllListener {
        void onDelAll();
    }

    /**
     * Names both the server list (sent as the "tag" parameter) and the device list key, so local
     * and server deletes act on the same list.
     */
    private final String tag;
    private final MultiStatePageManager multiStatePageManager;
    private final OnDelAllListener onDelAll;

    public CommonAdapter(Context context, String tag, MultiStatePageManager multiStatePageManager, OnDelAllListener onDelAll) {
        super(context);
        this.tag = tag;
        this.multiStatePageManager = multiStatePageManager;
        this.onDelAll = onDelAll;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_common_book;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MyNoteBook.Data book = mDataList.get(position);
        ImageView cover = holder.getView(R.id.iv_book_cover);
        ((TextView) holder.getView(R.id.tv_book_name)).setText(book.getName());
        // A null id is the only thing that marks the add entry, so a book arriving without an id
        // would also be treated as "添加书".
        boolean add = book.getId() == null;
        if (add) {
            cover.setImageResource(R.drawable.icon_add_book);
        } else {
            GlideTry.glideTry(mContext, book.getImg(), cover);
        }
        // The delete icon shows only on real books in delete mode; the add entry never shows it.
        holder.getView(R.id.iv_book_del).setVisibility(!add && book.isIs_showdel() ? View.VISIBLE : View.GONE);
        // The choice is made at tap time from the captured book, so a change of is_showdel takes
        // effect only after the cell is bound again.
        holder.itemView.setOnClickListener(v -> {
            if (add) {
                mContext.startActivity(new Intent(mContext, DianDuBookActivity.class));
            } else if (book.isIs_showdel()) {
                delete(book);
            } else {
                mContext.startActivity(new Intent(mContext, X5WebActivity.class)
                        .putExtra("title", book.getName()).putExtra("URL", book.getUrl()));
            }
        });
    }

    private void delete(MyNoteBook.Data book) {
        if (!book.isIs_login()) {
            // The stored list is read fresh on each delete, filtered by id and saved back, so
            // every book with that id is removed from the device copy.
            List<MyNoteBook.Data> kept = SharepUtils.getpreviewnoteList(mContext, tag);
            // book.getId() is non-null here because the add entry never reaches delete, which
            // makes equals safe even if a stored entry has a null id.
            kept.removeIf(b -> book.getId().equals(b.getId()));
            SharepUtils.savepreviewnoteList(mContext, kept, tag);
            removeBook(book);
            return;
        }
        Map<String, String> params = HttpUtils.userParams(mContext);
        params.put("tag", tag);
        params.put("id", book.getId());
        OkHttpUtils.get().url(NetConfig.BOOK_DELETE).params(params).headers(HttpUtils.headers()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.showShort(mContext, mContext.getString(R.string.server_error));
                // On a network failure the page shows its error state. Retry runs the same delete
                // again, and finish closes the screen, which needs mContext to be an Activity or
                // the cast fails.
                multiStatePageManager.error();
                multiStatePageManager.setListener((MultiStatePageManager.OnRetryEventListener) () -> delete(book));
                multiStatePageManager.setListener((MultiStatePageManager.OnFinishEventListener) ((Activity) mContext)::finish);
            }

            @Override
            public void onResponse(String response, int id) {
                // The error state is cleared on any reply, even when the reply's code is not 2000.
                multiStatePageManager.success();
                MyDataBean bean = new Gson().fromJson(response, MyDataBean.class);
                if (bean.getCode() == 2000) {
                    removeBook(book);
                } else if (bean.getCode() == 2099) {
                    HttpUtils.AgainLogin();
                } else {
                    ToastUtil.showShort(mContext, bean.getMsg());
                }
            }
        });
    }

    private void removeBook(MyNoteBook.Data book) {
        // Removes by object identity or equals, so it must be the same instance that was bound,
        // which it is, since the tap captured it.
        mDataList.remove(book);
        notifyDataSetChanged();
        // At most one cell left means only the add entry remains. For example, two books plus
        // "添加书" make 3 cells, and deleting both leaves 1, so onDelAll fires.
        if (mDataList.size() <= 1) {
            onDelAll.onDelAll();
        }
    }
}
