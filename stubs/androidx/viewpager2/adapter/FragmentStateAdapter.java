/* Stand-in for AndroidX FragmentStateAdapter: a ViewPager2 adapter whose pages are fragments.
 * Each page's fragment is made once by createFragment, added through the FragmentManager into
 * its page container, and moved along if its page is rebound to another holder. */
package androidx.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentViewHolder> {
    private final FragmentManager mFragmentManager;
    private final Map<Integer, Fragment> mFragments = new HashMap<>();

    public FragmentStateAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        mFragmentManager = fragmentManager;
    }

    public abstract Fragment createFragment(int position);

    @Override
    public final FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return FragmentViewHolder.create(parent);
    }

    @Override
    public final void onBindViewHolder(FragmentViewHolder holder, int position) {
        Fragment fragment = mFragments.get(position);
        if (fragment == null) {
            fragment = createFragment(position);
            mFragments.put(position, fragment);
        }
        ViewGroup container = holder.getContainer();
        View view = fragment.getView();
        if (view != null && view.getParent() == container) {
            return;
        }
        container.removeAllViews();
        if (fragment.isAdded()) {
            if (view != null) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
            }
        } else {
            mFragmentManager.beginTransaction().add(container.getId(), fragment).commitNow();
        }
    }
}
