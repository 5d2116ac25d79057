/*
 * Displays a "connect again" page inside a shared view pager. Its toolbar back arrow and its next
 * button both move the pager to page index 4. The next button also asks the given AirkissFrg to
 * re-read the current Wi-Fi network. The pager and AirkissFrg come only through the two-argument
 * constructor; the empty constructor leaves both null.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class AgainConnectFrg extends BaseFragment{

    private AirkissFrg airkissFrg;
    private CommonViewPager viewPager;

    @SuppressLint("ValidFragment")
    public AgainConnectFrg(AirkissFrg airkissFrg, CommonViewPager viewPager) {
        this.airkissFrg = airkissFrg;
        this.viewPager = viewPager;
    }

    public AgainConnectFrg() {
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(View rootView) {

        CommonToolbar commonToolbar = rootView.findViewById(R.id.title);
        commonToolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // The back arrow returns to the same page index as the next button, but it does
                // not refresh the Wi-Fi name.
                viewPager.setCurrentItem(4);
            }
        });
        rootView.findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.next_btn) {
            // The pager changes page first, and then the AirkissFrg on that page refills its
            // network field.
            viewPager.setCurrentItem(4);
            airkissFrg.refreshCurrentWifi();
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.again_connect_frg,null);
    }
}
