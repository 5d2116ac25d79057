/*
 * Wi-Fi setup step inside a pager flow. The toolbar back arrow returns to page 1, and the next
 * button goes to page 5 and asks the held AirkissFrg to refresh. The yellow_no_light view jumps to
 * page 6. Every handler reads the pager and AirkissFrg set by the two-argument constructor; the
 * no-argument constructor leaves both fields null.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class HostWifiConfigFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private AirkissFrg airkissFrg;

    public HostWifiConfigFrg(AirkissFrg frg, CommonViewPager viewPager) {
        this.airkissFrg = frg;
        this.viewPager = viewPager;
    }

    public HostWifiConfigFrg() {}

    @Override
    protected void initView(View view) {
        CommonToolbar toolbar = (CommonToolbar) view.findViewById(R.id.title);
        // Back navigation is fixed at page 1 rather than derived from the pager's current
        // position.
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                viewPager.setCurrentItem(1);
            }
        });
        // Both views share this fragment as their click listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.next_btn).setOnClickListener(this);
        view.findViewById(R.id.yellow_no_light).setOnClickListener(this);
        TextView wifi = (TextView) view.findViewById(R.id.yellow_no_light);
    }

    @Override
    public void initData() {

    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.wifi_choose_config, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // The pager switches first, and only then is the AirkissFrg from the constructor
                // told to refresh, so the refresh happens with page 5 already selected.
                viewPager.setCurrentItem(5);
                airkissFrg.refreshCurrentWifi();
                break;
            case R.id.yellow_no_light:
                // This branch only changes page and triggers no refresh.
                viewPager.setCurrentItem(6);
                break;
            default:
                break;
        }
    }
}
