/*
 * Because getItemId repeats with the same modulo, a pager with 3 fragments maps page 7 to fragment
 * 1 with id 1, reusing the fragment already added for page 1.
 */
package com.sylarex.newthinker.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Endless pager over a few fragments: page p shows fragment p % size, so swiping never reaches
 * an end and the same fragments are reused in turn.
 */
public class CirFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public CirFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position % fragments.size());
    }

    @Override
    public long getItemId(int position) {
        // The id repeats with the fragment index, so every page that shares a fragment also shares
        // its tag in the fragment manager.
        return position % fragments.size();
    }

    @Override
    public int getCount() {
        // An empty list gives zero pages, so getItem and getItemId never divide by a size of zero.
        return fragments.isEmpty() ? 0 : Integer.MAX_VALUE;
    }
}
