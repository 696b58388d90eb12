/* Stand-in for AndroidX FragmentViewHolder: a page holder whose view is the fragment's container. */
package androidx.viewpager2.adapter;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class FragmentViewHolder extends RecyclerView.ViewHolder {

    FragmentViewHolder(FrameLayout container) {
        super(container);
    }

    public FrameLayout getContainer() {
        return (FrameLayout) itemView;
    }

    static FragmentViewHolder create(View parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
        container.setId(View.generateViewId());
        container.setSaveEnabled(false);
        return new FragmentViewHolder(container);
    }
}
