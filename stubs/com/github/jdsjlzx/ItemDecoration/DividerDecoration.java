/* Stand-in for LRecyclerView's DividerDecoration: a line of the given height and colour under each row of the
   wrapped adapter (not under header/footer views), inset by the padding on both sides. */
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height, padding;
    private final Paint paint = new Paint();

    private DividerDecoration(int height, int padding, int color) {
        this.height = height;
        this.padding = padding;
        paint.setColor(color);
    }

    private static boolean isRow(View view, RecyclerView parent) {
        int p = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter<?> a = parent.getAdapter();
        return p != RecyclerView.NO_POSITION
                && !(a instanceof LRecyclerViewAdapter && (((LRecyclerViewAdapter) a).isHeader(p) || ((LRecyclerViewAdapter) a).isFooter(p)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, isRow(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.GONE || !isRow(child, parent)) continue;
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(parent.getPaddingLeft() + padding, top, parent.getWidth() - parent.getPaddingRight() - padding, top + height, paint);
        }
    }

    public static class Builder {
        private final Context context;
        private int heightRes, paddingRes, colorRes;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(int dimenRes) {
            heightRes = dimenRes;
            return this;
        }

        public Builder setPadding(int dimenRes) {
            paddingRes = dimenRes;
            return this;
        }

        public Builder setColorResource(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(context.getResources().getDimensionPixelSize(heightRes),
                    paddingRes != 0 ? context.getResources().getDimensionPixelSize(paddingRes) : 0, context.getColor(colorRes));
        }
    }
}
