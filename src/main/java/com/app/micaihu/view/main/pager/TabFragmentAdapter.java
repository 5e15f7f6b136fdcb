/*
 * Feeds a pager a fixed list of fragments and matching titles, looked up by index. Only the
 * current page is resumed. When keepAlive is set, destroyItem skips the parent's removal, so pages
 * are kept once they are created.
 */
package com.app.micaihu.view.main.pager;

import android.annotation.SuppressLint;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private List<String> titles;

    @SuppressLint("WrongConstant")
    public TabFragmentAdapter(@NonNull FragmentManager fm,List<Fragment> fragments,List<String> titles) {
        // With this behavior only the visible page reaches the resumed state, and the other pages
        // stay at most started.
        super( fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    // When set, pages are never destroyed once created
    private boolean keepAlive;
    public TabFragmentAdapter(@NonNull FragmentManager fm, List<Fragment> fragments, List<String> titles,boolean keepAlive) {
        // Calls the main constructor first so the lists and the behavior are set before keepAlive.
        this(fm, fragments, titles);
        this.keepAlive = keepAlive;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // When keepAlive is set, the fragment is neither removed nor has its state saved, so it
        // stays in memory.
        if(!keepAlive)
        {
            super.destroyItem(container, position, object);
        }
    }

    @Override
    public int getCount() {
        // The count comes from the fragments list alone. If the titles list is shorter,
        // getPageTitle throws IndexOutOfBoundsException.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
