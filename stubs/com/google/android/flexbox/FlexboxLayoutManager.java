/* Stand-in for Google FlexboxLayoutManager (a RecyclerView layout manager): items left to right
 * in their own size, starting a new line when the next one does not fit (FlexWrap.WRAP); each
 * line is spread by justifyContent and its items placed across it by alignItems. Lines go top to
 * bottom, the list scrolls vertically (the row direction only). */
package com.google.android.flexbox;

import android.content.Context;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int mFlexDirection = FlexDirection.ROW;
    private int mFlexWrap = FlexWrap.WRAP;
    private int mJustifyContent = JustifyContent.FLEX_START;
    private int mAlignItems = AlignItems.STRETCH;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int flexDirection) {
        mFlexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        mFlexWrap = flexWrap;
        requestLayout();
    }

    public void setJustifyContent(int justifyContent) {
        mJustifyContent = justifyContent;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        mAlignItems = alignItems;
        requestLayout();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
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
            boolean wraps = bounded && mFlexWrap != FlexWrap.NOWRAP && !line.isEmpty() && lineWidth + w > width;
            if (child == null || wraps) {
                y += finishLine(rv, line, y, bounded ? width - lineWidth : 0);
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

    /** Places one line at y with the free space spread as asked; returns the line height. */
    private int finishLine(RecyclerView rv, List<View> line, int y, int free) {
        int height = 0;
        for (View child : line) {
            height = Math.max(height, child.getMeasuredHeight() + extra(child)[1]);
        }
        int n = line.size();
        free = Math.max(0, free);
        float x, gap = 0;
        switch (mJustifyContent) {
            case JustifyContent.FLEX_END: x = free; break;
            case JustifyContent.CENTER: x = free / 2f; break;
            case JustifyContent.SPACE_BETWEEN: x = 0; gap = n > 1 ? free / (float) (n - 1) : 0; break;
            case JustifyContent.SPACE_AROUND: gap = n > 0 ? free / (float) n : 0; x = gap / 2; break;
            default: x = 0; break;
        }
        for (View child : line) {
            int[] extra = extra(child);
            int h = child.getMeasuredHeight() + extra[1];
            if (mAlignItems == AlignItems.STRETCH && h < height) {
                child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height - extra[1], MeasureSpec.EXACTLY));
                h = height;
            }
            int top = mAlignItems == AlignItems.CENTER ? (height - h) / 2
                    : mAlignItems == AlignItems.FLEX_END ? height - h : 0;
            place(child, rv.getPaddingLeft() + Math.round(x), rv.getPaddingTop() + y + top);
            x += child.getMeasuredWidth() + extra[0] + gap;
        }
        return height;
    }
}
