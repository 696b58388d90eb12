/* Stand-in for AndroidX GridLayoutManager: items in rows of spanCount equal columns, top to
 * bottom; an item takes as many columns as its SpanSizeLookup says; a row is as tall as its
 * tallest item (match_parent-high items are stretched to it). */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class GridLayoutManager extends LinearLayoutManager {
    private final int mSpanCount;
    private SpanSizeLookup mSpanSizeLookup = new DefaultSpanSizeLookup();

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // A span count below 1 is kept in this stub; AndroidX throws IllegalArgumentException.
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
        requestLayout();
    }

    public SpanSizeLookup getSpanSizeLookup() {
        return mSpanSizeLookup;
    }

    /**
     * mOrientation is ignored, so items always fill rows top to bottom; a HORIZONTAL AndroidX grid
     * makes the spans rows and fills columns instead.
     */
    @Override
    protected void arrange(RecyclerView rv, int widthSpec, int heightSpec, int[] out) {
        int padW = rv.getPaddingLeft() + rv.getPaddingRight(), padH = rv.getPaddingTop() + rv.getPaddingBottom();
        boolean bounded = MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED;
        int width = Math.max(0, MeasureSpec.getSize(widthSpec) - padW);
        // The remainder of width / spanCount stays unused (100 px over 3 spans gives 33 px
        // columns); AndroidX spreads it over the spans.
        int column = width / mSpanCount;
        int y = 0, maxRowWidth = 0, used = 0;
        List<View> row = new ArrayList<>();
        for (int i = 0; i <= rv.getChildCount(); i++) {
            View child = i < rv.getChildCount() ? rv.getChildAt(i) : null;
            if (child != null && child.getVisibility() == View.GONE) {
                continue;
            }
            // Span sizes are clamped to 1..spanCount here; AndroidX throws
            // IllegalArgumentException when an item asks for more spans than there are.
            int span = child == null ? 0
                    : Math.max(1, Math.min(mSpanCount, mSpanSizeLookup.getSpanSize(rv.getChildAdapterPosition(child))));
            if (child == null || used + span > mSpanCount) {
                y += finishRow(rv, row, y, column);
                used = 0;
                row.clear();
            }
            if (child == null) {
                break;
            }
            int[] extra = extra(child);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int cell = column * span;
            int ws = !bounded ? ViewGroup.getChildMeasureSpec(widthSpec, padW + extra[0], lp.width)
                    : lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(Math.max(0, cell - extra[0]),
                    lp.width == ViewGroup.LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(ws, scrollSpec(heightSpec, padH + extra[1], lp.height));
            place(child, rv.getPaddingLeft() + (bounded ? column * used : 0), 0);
            used += span;
            maxRowWidth = Math.max(maxRowWidth, bounded ? column * used : child.getMeasuredWidth() + extra[0]);
            row.add(child);
        }
        out[0] = bounded ? width : maxRowWidth;
        out[1] = y;
    }

    /** Gives the row its top and height, stretching match_parent-high items; returns the height. */
    private int finishRow(RecyclerView rv, List<View> row, int y, int column) {
        int height = 0;
        for (View child : row) {
            height = Math.max(height, child.getMeasuredHeight() + extra(child)[1]);
        }
        for (View child : row) {
            int[] extra = extra(child);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.max(0, height - extra[1]), MeasureSpec.EXACTLY));
            }
            place(child, lp.mLeft - lp.leftMargin - lp.mDecorInsets.left, rv.getPaddingTop() + y);
        }
        return height;
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }

    public static final class DefaultSpanSizeLookup extends SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }
}
