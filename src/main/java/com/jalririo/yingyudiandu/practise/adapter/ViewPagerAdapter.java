/*
 * Serves ViewPager2 from a fixed list of ready-made fragments: position n returns the n-th
 * fragment, and the page count is the list size.
 */
package com.jalririo.yingyudiandu.practise.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/**
 * The pages of a practice screen: the given fragments in order.
 */
public class ViewPagerAdapter extends FragmentStateAdapter {

    /**
     * The caller's list is kept by reference, not copied.
     */
    private final List<Fragment> fragments;

    public ViewPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        this.fragments = fragments;
    }

    @Override
    public Fragment createFragment(int position) {
        // Hands back the same instance for a position each time instead of building a new one.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
