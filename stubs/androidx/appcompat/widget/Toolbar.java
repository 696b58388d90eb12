/* Stand-in for AndroidX Toolbar: a bar with a navigation button (shown once it has an
 * android:navigationIcon or a click listener; it is a real ImageButton, first child, content
 * description "Navigate up"), a title text and the layout's own children. Children with a
 * horizontal layout_gravity of center/end go there, the others follow the title; all are
 * centred vertically. */
package androidx.appcompat.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

public class Toolbar extends ViewGroup {
    private ImageButton mNavButton;
    private TextView mTitleView;
    private CharSequence mTitle;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This stub reads android:navigationIcon; AndroidX Toolbar reads the app:navigationIcon
        // attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.navigationIcon});
        Drawable icon = a.getDrawable(0);
        a.recycle();
        if (icon != null) {
            ensureNavButton().setImageDrawable(icon);
        }
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        if (!TextUtils.isEmpty(title) && mTitleView == null) {
            mTitleView = new TextView(getContext());
            mTitleView.setSingleLine();
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.setTextSize(20);
            addView(mTitleView, mNavButton != null ? 1 : 0, new FrameLayout.LayoutParams(-2, -2));
        }
        if (mTitleView != null) {
            mTitleView.setText(title);
            // An empty title only hides the view here, while AndroidX Toolbar removes the title
            // view from the bar.
            mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        }
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        ensureNavButton().setOnClickListener(listener);
    }

    private ImageButton ensureNavButton() {
        if (mNavButton == null) {
            mNavButton = new ImageButton(getContext());
            mNavButton.setBackground(null);
            mNavButton.setContentDescription("Navigate up");
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            mNavButton.setMinimumWidth(size);
            mNavButton.setMinimumHeight(size);
            addView(mNavButton, 0, new FrameLayout.LayoutParams(-2, -2));
        }
        return mNavButton;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0, height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, width, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            width += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), right = r - l - getPaddingRight();
        int top = getPaddingTop(), bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            int gravity = lp.gravity == -1 ? Gravity.START : lp.gravity;
            int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int x;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x = (r - l - w) / 2;
            } else if (horizontal == Gravity.RIGHT) {
                x = right - lp.rightMargin - w;
            } else {
                x = left + lp.leftMargin;
                left = x + w + lp.rightMargin;
            }
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int y = vertical == Gravity.TOP ? top + lp.topMargin
                    : vertical == Gravity.BOTTOM ? bottom - lp.bottomMargin - h
                    : top + (bottom - top - h) / 2;
            child.layout(x, y, x + w, y + h);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children get FrameLayout.LayoutParams in this stub, where AndroidX Toolbar gives
        // Toolbar.LayoutParams, so code casting to those would fail here.
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(-2, -2);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new FrameLayout.LayoutParams((MarginLayoutParams) p)
                : new FrameLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof FrameLayout.LayoutParams;
    }
}
