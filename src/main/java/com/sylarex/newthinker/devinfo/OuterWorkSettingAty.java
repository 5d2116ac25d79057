/*
 * Configures the device's outward network link through two pages: a wired fragment with inner
 * static and DHCP pages, and a wireless fragment. On start it asks the router for its WAN setting
 * through thinkerSetRouterInfo. Every reply arrives as an "onThinkerSetRouterInfoResponse"
 * broadcast, whose JSON "action" decides what happens: showing the current mode, reporting a
 * setting result, or filling the Wi-Fi list. The toolbar's right button applies the configuration
 * chosen by currentTab, which onPageSelected updates. showLoadingDialog and timeoutTask share the
 * handler; the pending timeout is removed when any reply arrives or when the screen finishes.
 */
package com.sylarex.newthinker.devinfo;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.WifiElement;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.fragment.DynamicConfigFrg;
import com.sylarex.newthinker.devinfo.fragment.StaticConfigFrg;
import com.sylarex.newthinker.devinfo.fragment.WiredConnectionFrg;
import com.sylarex.newthinker.devinfo.fragment.WirelessConnectionsFrg;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.progress.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OuterWorkSettingAty extends BaseActivity implements ViewPager.OnPageChangeListener {

    private CommonToolbar toolbar;
    private ViewPager viewPager;
    private IntentFilter intentFilter;
    private FragmentAdapter fragmentAdapter;
    private List<Fragment> fragments;
    /**
     * 0 and 1 mirror the wired fragment's inner static and DHCP pages, and 2 stands for the
     * wireless page; the toolbar button branches on this value.
     */
    public int currentTab;
    private LinearLayout linkLayout, wifiLinkLayout;

    private WiredConnectionFrg wiredFrg;
    private WirelessConnectionsFrg wirelessFrg;
    /**
     * Reused across scans and cleared before each "GetWifiList" reply is copied in.
     */
    private List<WifiElement> wifiList = new ArrayList<>();

    private Dialog loadingDialog;

    /**
     * Posted only by showLoadingDialog; if it runs, no reply came in time, so it shows a toast and
     * closes the loading dialog.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            ToastUtils.show(context, R.string.text_request_time_out);
            dismissLoadingDialog();
        }
    };

    /**
     * Called before highlighting a tab so that only one header shows a background.
     */
    private void resetTabBackgrounds() {
        linkLayout.setBackgroundDrawable(null);
        wifiLinkLayout.setBackgroundDrawable(null);
    }

    @Override
    public void finish() {
        super.finish();
        // Removing the callback stops a pending timeout from showing its toast after the screen
        // has closed.
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void initView() {
        wifiLinkLayout = (LinearLayout) findViewById(R.id.wifi_link_ly);
        linkLayout = (LinearLayout) findViewById(R.id.link_ly);
        toolbar = (CommonToolbar) findViewById(R.id.topbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        fragments = new ArrayList<>();
        wiredFrg = new WiredConnectionFrg();
        wirelessFrg = new WirelessConnectionsFrg();
        fragments.add(wiredFrg);
        fragments.add(wirelessFrg);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(fragmentAdapter);
        // A limit equal to the fragment count keeps both fragments alive, so wiredFrg and
        // wirelessFrg can still be updated by a reply while the other page is shown.
        viewPager.setOffscreenPageLimit(fragments.size());
        // The request body is a JSON object wrapped in quotes with escaped inner quotes; the reply
        // comes back as a broadcast handled in onMyReceive.
        GlobalData.soLib.thinkerHandle.thinkerSetRouterInfo(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId,
                "\"{\\\"action\\\":\\\"GetWanSetting\\\"}\"");
        linkLayout.setOnClickListener(this);
        wifiLinkLayout.setOnClickListener(this);
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The casts depend on the wired fragment holding the static page at index 0 and
                // the DHCP page at index 1.
                if (currentTab == 0) {
                    ((StaticConfigFrg) wiredFrg.fragments.get(0)).applyStaticConfig();
                } else if (currentTab == 1) {
                    ((DynamicConfigFrg) wiredFrg.fragments.get(1)).applyDhcpConfig();
                } else if (currentTab == 2) {
                    wirelessFrg.connectWifi();
                    // In the wireless case, result code 10 is set and the screen closes straight
                    // after connectWifi, without waiting for a reply.
                    setResult(10);
                    finish();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.link_ly:
                resetTabBackgrounds();
                linkLayout.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                // Changing the page also triggers onPageSelected, which resets the headers and
                // updates currentTab.
                viewPager.setCurrentItem(0);
                break;
            case R.id.wifi_link_ly:
                resetTabBackgrounds();
                wifiLinkLayout.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                viewPager.setCurrentItem(1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.outer_work_setting_aty);
        intentFilter = new IntentFilter();
        String action[] = {
                "onThinkerSetRouterInfoResponse"
        };
        for (String s : action) {
            intentFilter.addAction(s);
        }
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onThinkerSetRouterInfoResponse":
                Log.e("OuterWorkSettingAty", "onMyReceive: onThinkerSetRouterInfoResponse" );
                // Any reply cancels the pending timeout and closes the dialog before parsing,
                // whatever its action.
                handler.removeCallbacks(timeoutTask);
                dismissLoadingDialog();
                try {
                    JSONObject jsonObject = new JSONObject(intent.getExtras().getString("routerInfo"));
                    String action = jsonObject.getString("action");
                    // The current mode is read from "roto": "dhcp" shows inner page 1, "static"
                    // shows inner page 0 and fills its fields, and "sta" passes the SSID and key
                    // to the wireless fragment.
                    if (action.equals("GetWanSetting")) {
                        String roto = jsonObject.getString("roto");
                        if (roto.equals("dhcp")) {
                            wiredFrg.viewPager.setCurrentItem(1);
                        } else if (roto.equals("static")) {
                            wiredFrg.viewPager.setCurrentItem(0);
                            ((StaticConfigFrg) wiredFrg.fragments.get(0)).fillFields(
                                    jsonObject.getString("ipaddr"),
                                    jsonObject.getString("netmask"),
                                    jsonObject.getString("gwaddr"),
                                    jsonObject.getJSONArray("dns")
                            );
                        } else if (roto.equals("sta")) {
                            viewPager.setCurrentItem(2);
                            String ssidString = jsonObject.getString("ssid");
                            String keyString = jsonObject.getString("key");
                            wirelessFrg.fillWifiInfo(ssidString, keyString);
                        }
                    } else if (action.equals("SettingWan")) {
                        // In this reply the mode is under "proto"; a result of 1 shows success and
                        // closes the screen, and any other value shows failure and keeps it open.
                        String roto = jsonObject.getString("proto");
                        int success = jsonObject.getInt("result");
                        if (roto.equals("dhcp")) {
                        } else if (roto.equals("static")) {
                        } else if (roto.equals("sta")) {
                        }
                        if (success == 1) {
                            ToastUtils.show(context, R.string.text_config_success);
                            finish();
                        } else {
                            ToastUtils.show(context, R.string.text_config_fail);
                        }
                    } else if (action.equals("GetWifiList")) {
                        wifiList.clear();
                        JSONArray jsonArray_wifi = jsonObject.getJSONArray("data");
                        WifiElement wifiElement = null;
                        for (int i = 0; i < jsonArray_wifi.length(); i++) {
                            wifiElement = new WifiElement();
                            // Each array element is handed over in its string form, so an object
                            // element is passed as its JSON text.
                            wifiElement.setData(jsonArray_wifi.get(i).toString());
                            wifiList.add(wifiElement);
                        }
                        wirelessFrg.showWifiList(wifiList);
                    }
                } catch (JSONException e) {
                    // Only JSON errors are caught; a malformed field aborts the rest of the reply
                    // handling after the dialog has already been closed.
                    e.printStackTrace();
                }
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        resetTabBackgrounds();
        switch (position) {
            case 0:
                // The inner wired pager's current item is copied only at the moment the outer page
                // is selected, so the toolbar applies the static or DHCP config that was showing
                // then.
                currentTab = wiredFrg.viewPager.getCurrentItem();
                linkLayout.setBackgroundResource(R.drawable.topbar_bg_left_bg);
                break;
            case 1:
                // Selecting page 1 sets currentTab to 2, which the toolbar treats as the Wi-Fi
                // action; page 0 sets currentTab from the inner wired tab.
                currentTab = 2;
                wifiLinkLayout.setBackgroundResource(R.drawable.topbar_bg_right_bg);
                break;
        }
    }

    /**
     * Any earlier dialog is closed first so only one is shown; time is in milliseconds, so 5000
     * makes timeoutTask fire five seconds later if no reply cancels it.
     */
    public void showLoadingDialog(String strMsg, boolean flag, int time) {
        dismissLoadingDialog();
        loadingDialog = CustomDialog.createLoadingDialog(context, strMsg, true, false, flag);
        loadingDialog.show();
        handler.postDelayed(timeoutTask, time);
    }

    /**
     * Does nothing before the first dialog is created; the reference is kept after dismissal.
     */
    public void dismissLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }
}
