/*
 * Shows a full-width popup with a grid of SelectListBean.Data choices. Choosing one passes it to
 * the caller's callback and closes the popup. The constructor inflates the layout, then initView
 * fills the grid, then initPopWindow configures the window. That order is required, because
 * initPopWindow attaches a listener to li_down, which initView looks up. The showAsDropDown
 * overrides size the popup on API 24 and above so it fills the space below the anchor.
 */
package com.jalririo.yingyudiandu.square.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.jalririo.yingyudiandu.R;
import com.jalririo.yingyudiandu.square.bean.SelectListBean;

import java.util.List;

public class SquareSelectPopWindow extends PopupWindow {
    /**
     * Receives the single item the user chose from the grid.
     */
    public interface ItemOnClickCallBack {
        void onClick(SelectListBean.Data class_list);
    }

    private final ItemOnClickCallBack onClickCallBack;
    private final View view;
    private final List<SelectListBean.Data> stringListk;
    private final Activity context;

    private TextView li_down;
    private SquareSelectPopAdapter mDataAdapter = null;

    public SquareSelectPopWindow(Activity context, List<SelectListBean.Data> stringListk, ItemOnClickCallBack onClickCallBack) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.common_square_popwindow, null);
        this.stringListk = stringListk;
        this.context = context;
        initView();
        initPopWindow();
        // Assigned after initView, but it is only read inside the item click listener, which
        // cannot run before the constructor returns.
        this.onClickCallBack = onClickCallBack;
    }

    private void initView() {
        LRecyclerView mRecyclerView = view.findViewById(R.id.course_list);
        li_down = view.findViewById(R.id.li_down);
        mDataAdapter = new SquareSelectPopAdapter(context);
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mDataAdapter);
        // More than 24 items use 4 columns, otherwise 3. For example, 30 items make 8 rows of 4,
        // and 24 items make 8 rows of 3.
        if (stringListk.size() > 24) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        }
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setLoadMoreEnabled(false);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.dark, android.R.color.white);
        // Pull-refresh and load-more are disabled, so the whole list is added in a single
        // refresh-then-complete step.
        mRecyclerView.refresh();
        mDataAdapter.addAll(stringListk);
        mRecyclerView.refreshComplete(10);

        mLRecyclerViewAdapter.setOnItemClickListener((view, position) -> {
            // The position indexes the adapter's data list. The popup closes right after the
            // callback runs.
            SelectListBean.Data item = mDataAdapter.getDataList().get(position);
            onClickCallBack.onClick(item);
            dismiss();
        });
    }


    private void initPopWindow() {
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Replaces the BitmapDrawable set above. This color has zero alpha, so the background is
        // fully transparent.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
        li_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    /**
     * Sets the whole window's alpha to f and adds the dim-behind flag. It is never called from
     * inside this class.
     */
    public void backgroundAlpha(Activity mActivity, float f) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(lp);
    }

    @Override
    public void showAsDropDown(View parent) {
        // Height is the screen height minus the anchor's bottom edge on screen. For example, on a
        // 1920-pixel screen with the anchor ending at 300, the height becomes 1620.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            parent.getGlobalVisibleRect(rect);
            int h = parent.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(parent);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Showing is skipped while the owning activity is finishing.
        if (context.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The anchor's context is cast to Activity, so the anchor must belong to an activity.
            // The height is the bottom of the decor view's visible frame minus the bottom of the
            // anchor's visible rect.
            Activity activity = (Activity) anchor.getContext();
            Rect outRect1 = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
            int h = outRect1.bottom - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
