/*
 * Shows the logged-in user's name and the name of the current home's control-center device. Its
 * buttons open the history, firmware update, about and control-center setup screens, or log out.
 * initData fills the labels only after initView has bound the views, and it runs again when the
 * control-center setup screen returns RESULT_OK, so the label shows the new choice.
 */
package com.sylarex.newthinker.hotel.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.AboutUsActivity;
import com.sylarex.newthinker.account.FirmwareUpdataActivity;
import com.sylarex.newthinker.account.HistoryActivity;
import com.sylarex.newthinker.activity.HomeControlSetActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gyf.immersionbar.ImmersionBar;

public class HotelMoreFragment extends BaseFragment {

    private CommonToolbar toolbar;
    private TextView userNameView;
    private TextView centerSetView;
    private RelativeLayout centerButton;
    private RelativeLayout historyButton;
    private RelativeLayout firmwareButton;
    private LinearLayout aboutButton;
    private Button logoutButton;
    /**
     * Set by initView; initData checks it because it reads views that exist only after binding.
     */
    private boolean viewInitialized = false;
    /**
     * Activity passed at construction; used for logout.
     */
    private SuperBaseActivity hostActivity;

    public HotelMoreFragment(SuperBaseActivity activity) {
        hostActivity = activity;
    }

    @Override
    public View createView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_hotel_more_layout, null);
        return view;
    }

    @Override
    protected void initView(View view) {
        viewInitialized = true;
        toolbar = (CommonToolbar) view.findViewById(R.id.account_title);
        userNameView = (TextView) view.findViewById(R.id.user_name);
        centerSetView = (TextView) view.findViewById(R.id.ctrl_center_set_tv);
        centerButton = (RelativeLayout) view.findViewById(R.id.ctrl_center_btn);
        historyButton = (RelativeLayout) view.findViewById(R.id.history_btn);
        firmwareButton = (RelativeLayout) view.findViewById(R.id.firmware_updates_btn);
        aboutButton = (LinearLayout) view.findViewById(R.id.about_btn);
        logoutButton = (Button) view.findViewById(R.id.logout_btn);

        centerButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        firmwareButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (viewInitialized) {
            userNameView.setText(GlobalData.soLib.api.getCurUsername());
            HomeInfo info = GlobalData.currentHome;
            // With no current home, the control-center label keeps its previous text.
            if (info != null) {
                DeviceInfo deviceInfo = DeviceUtils.getControlCenterDevice(info);
                if (deviceInfo != null) {
                    centerSetView.setText(deviceInfo.mName);
                } else {
                    // Clears a stale name when the home has no control-center device.
                    centerSetView.setText("");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ctrl_center_btn:
                // editHome is set before the checks, so it holds the current home even when the
                // setup screen does not open.
                GlobalData.editHome = GlobalData.currentHome;
                // Setup opens only when a current home exists and has at least one thinker device;
                // otherwise a toast explains why.
                if (GlobalData.currentHome == null
                        || DeviceUtils.getThinkerDeviceList(GlobalData.currentHome.mHomeId).size() == 0) {
                    ToastUtils.show(activity, R.string.text_no_thinker_tip);
                    return;
                }
                Intent intent = new Intent(activity, HomeControlSetActivity.class);
                // Request code 1101 is matched in onActivityResult to refresh the label.
                startActivityForResult(intent, 1101);
                break;
            case R.id.history_btn:
                startActivity(new Intent(activity, HistoryActivity.class));
                break;
            case R.id.firmware_updates_btn:
                startActivity(new Intent(activity, FirmwareUpdataActivity.class));
                break;
            case R.id.about_btn:
                startActivity(new Intent(activity, AboutUsActivity.class));
                break;
            case R.id.logout_btn:
                // Logs out through GatherUtil with the host activity handed in at construction
                // rather than the fragment's own activity field.
                GatherUtil.handleLoginState(hostActivity, true, true);
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isInited) {
            isInited = true;
            // The title-bar offset is applied only on the first view creation, guarded by
            // isInited.
            ImmersionBar.setTitleBar(activity, toolbar);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from control-center setup triggers a refresh; other results
        // leave the labels unchanged.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }
}
