/*
 * Hosts a two-page ViewPager of wired setups, with StaticConfigFrg at page 0 and DynamicConfigFrg
 * at page 1, and two tab layouts above it. A tab click moves the pager. Each page selection,
 * whether by click or swipe, resets both tab backgrounds, highlights the matching tab and stores
 * the page index in the hosting OuterWorkSettingAty's currentTab. settingActivity is cached in
 * createView, so onPageSelected needs createView to have run.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;

import java.util.ArrayList;

@SuppressLint({"ResourceAsColor", "ValidFragment"})
public class WiredConnectionFrg extends BaseFragment implements ViewPager.OnPageChangeListener {

    private LinearLayout staticLayout;
    private LinearLayout dynamicLayout;
    public ArrayList<Fragment> fragments;
    public ViewPager viewPager;
    private FragmentAdapter pagerAdapter;
    private OuterWorkSettingAty settingActivity;

    @Override
    public View createView(LayoutInflater inflater) {
        settingActivity = (OuterWorkSettingAty) this.activity;
        return inflater.inflate(R.layout.static_dyn_frg, null);
    }

    @Override
    protected void initView(View v) {
        // 初始化界面控件
        staticLayout = (LinearLayout) v.findViewById(R.id.static_ly);
        dynamicLayout = (LinearLayout) v.findViewById(R.id.dynamic_ly);
        viewPager = (ViewPager) v.findViewById(R.id.viewpager);
        // 初始化Adapter
        fragments = new ArrayList<Fragment>();
        // List order fixes the page indexes that onClick and onPageSelected use: 0 is static, 1 is
        // dynamic.
        fragments.add(new StaticConfigFrg());
        fragments.add(new DynamicConfigFrg());
        pagerAdapter = new FragmentAdapter(getChildFragmentManager(),
                fragments);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps both pages' fragments and views alive while the
        // other page is shown, so their bound fields stay usable off screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        staticLayout.setOnClickListener(this);
        dynamicLayout.setOnClickListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private void resetTabBackgrounds() {
        staticLayout.setBackgroundDrawable(null);
        dynamicLayout.setBackgroundDrawable(null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dynamic_ly:
                resetTabBackgrounds();
                dynamicLayout.setBackgroundResource(R.drawable.facility_wire_dynamic);

                // When the page actually changes, onPageSelected also runs and sets the same
                // background again.
                viewPager.setCurrentItem(1);
                break;

            case R.id.static_ly:
                resetTabBackgrounds();
                staticLayout.setBackgroundResource(R.drawable.facility_wire_static);
                viewPager.setCurrentItem(0);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected(int page) {
        resetTabBackgrounds();
        // Written on every selection, so currentTab follows the page shown after swipes as well as
        // after tab clicks.
        settingActivity.currentTab = page;
        switch (page) {
            case 0:
                staticLayout.setBackgroundResource(R.drawable.facility_wire_static);
                break;
            case 1:
                dynamicLayout.setBackgroundResource(R.drawable.facility_wire_dynamic);
                break;
        }
    }
}
