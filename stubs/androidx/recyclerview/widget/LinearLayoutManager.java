/* Stand-in for AndroidX LinearLayoutManager: items one after another, top to bottom (VERTICAL) or
 * left to right (HORIZONTAL); a match_parent item fills the bounded view along that axis. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;
    int mOrientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored in this stub; AndroidX lays items out from the end when it is
        // true.
        mOrientation = orientation;
    }

    public void setOrientation(int orientation) {
        // Any value is accepted here; AndroidX throws IllegalArgumentException for one other than
        // HORIZONTAL or VERTICAL.
        mOrientation = orientation;
        requestLayout();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    public int findFirstVisibleItemPosition() {
        return mRecyclerView != null ? mRecyclerView.findVisible(true) : RecyclerView.NO_POSITION;
    }

    @Override
    protected void arrange(RecyclerView rv, int widthSpec, int heightSpec, int[] out) {
        boolean vertical = mOrientation == VERTICAL;
        int padW = rv.getPaddingLeft() + rv.getPaddingRight(), padH = rv.getPaddingTop() + rv.getPaddingBottom();
        int along = 0, across = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int[] extra = extra(child);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            child.measure(vertical ? ViewGroup.getChildMeasureSpec(widthSpec, padW + extra[0], lp.width)
                            : scrollSpec(widthSpec, padW + extra[0], lp.width),
                    vertical ? scrollSpec(heightSpec, padH + extra[1], lp.height)
                            : ViewGroup.getChildMeasureSpec(heightSpec, padH + extra[1], lp.height));
            int w = child.getMeasuredWidth() + extra[0], h = child.getMeasuredHeight() + extra[1];
            if (vertical) {
                place(child, rv.getPaddingLeft(), rv.getPaddingTop() + along);
                along += h;
                across = Math.max(across, w);
            } else {
                place(child, rv.getPaddingLeft() + along, rv.getPaddingTop());
                along += w;
                across = Math.max(across, h);
            }
        }
        out[0] = vertical ? across : along;
        out[1] = vertical ? along : across;
    }
}
