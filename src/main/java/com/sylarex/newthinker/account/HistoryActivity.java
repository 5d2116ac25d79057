/*
 * Hosts a tabbed pager with a single page, a HistryFragment under the push-message title, linked
 * to its tab strip through ViewPagerAdapter.
 */
package com.sylarex.newthinker.account;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.fragment.HistryFragment;
import com.sylarex.newthinker.adapter.ViewPagerAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;

    private HistryFragment historyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_acty_layout);
        initView();
    }

    @Override
    public void initView() {
        this.viewPager = (ViewPager) this.findViewById(R.id.hitory_viewpager);
        this.tabLayout = (TabLayout) this.findViewById(R.id.history_indicator);

        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.text_scene_push_message));

        // Titles and fragments are paired by index, so adding a tab means appending to both lists
        // in the same order.
        historyFragment = new HistryFragment(1);
        fragments = new ArrayList<>();
        fragments.add(historyFragment);

        pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // Keeps every page alive off screen, since the limit follows the fragment count, which is
        // one here.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(fragments.size());
    }


}
