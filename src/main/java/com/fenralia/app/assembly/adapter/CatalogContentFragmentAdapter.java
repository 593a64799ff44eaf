/*
 * Serves a fixed list of fragments to a ViewPager. Only the current page is resumed, and when
 * needDestory is false, pages that leave the window are kept instead of having their state saved
 * and being destroyed.
 */
package com.fenralia.app.assembly.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 栏目内容页的 ViewPager 适配器；needDestory 为 false 时切走的页不销毁
 */
public class CatalogContentFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;
    /**
     * Read on every destroyItem, so changing it affects pages removed later but not pages already
     * destroyed.
     */
    public boolean needDestory = true;

    public CatalogContentFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // Only the visible page reaches RESUMED; the others stay STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public List<Fragment> getList() {
        return fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skipping super leaves the fragment attached, so coming back to it reuses the same
        // instance.
        if (needDestory) {
            super.destroyItem(container, position, object);
        }
    }
}
