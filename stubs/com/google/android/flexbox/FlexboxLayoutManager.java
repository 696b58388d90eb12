/* Stand-in for Google FlexboxLayoutManager (a RecyclerView layout manager), for the one set-up the
 * app asks for (FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START, AlignItems.CENTER):
 * items left to right in their own size, starting a new line when the next one does not fit, each
 * centred vertically in its line. Lines go top to bottom, the list scrolls vertically. */
package com.google.android.flexbox;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
    }

    public void setFlexWrap(int flexWrap) {
    }

    public void setJustifyContent(int justifyContent) {
    }

    public void setAlignItems(int alignItems) {
    }

    @Override
    protected void arrange(RecyclerView rv, int widthSpec, int heightSpec, int[] out) {
        int padW = rv.getPaddingLeft() + rv.getPaddingRight(), padH = rv.getPaddingTop() + rv.getPaddingBottom();
        boolean bounded = MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED;
        int width = Math.max(0, MeasureSpec.getSize(widthSpec) - padW);
        int y = 0, lineWidth = 0, widest = 0;
        List<View> line = new ArrayList<>();
        for (int i = 0; i <= rv.getChildCount(); i++) {
            View child = i < rv.getChildCount() ? rv.getChildAt(i) : null;
            if (child != null && child.getVisibility() == View.GONE) {
                continue;
            }
            int w = 0;
            if (child != null) {
                int[] extra = extra(child);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                child.measure(ViewGroup.getChildMeasureSpec(widthSpec, padW + extra[0], lp.width),
                        scrollSpec(heightSpec, padH + extra[1], lp.height));
                w = child.getMeasuredWidth() + extra[0];
            }
            if (child == null || bounded && !line.isEmpty() && lineWidth + w > width) {
                y += finishLine(rv, line, y);
                widest = Math.max(widest, lineWidth);
                line.clear();
                lineWidth = 0;
            }
            if (child == null) {
                break;
            }
            line.add(child);
            lineWidth += w;
        }
        out[0] = bounded ? width : widest;
        out[1] = y;
    }

    /** Places one line at y, each item centred in the line's height; returns that height. */
    private int finishLine(RecyclerView rv, List<View> line, int y) {
        int height = 0;
        for (View child : line) {
            height = Math.max(height, child.getMeasuredHeight() + extra(child)[1]);
        }
        int x = rv.getPaddingLeft();
        for (View child : line) {
            int[] extra = extra(child);
            place(child, x, rv.getPaddingTop() + y + (height - child.getMeasuredHeight() - extra[1]) / 2);
            x += child.getMeasuredWidth() + extra[0];
        }
        return height;
    }
}
