/*
 * Shows a single on/off switch popup for the plug device in GlobalData.editHost. initView loads
 * the plug state and draws the switch to match. A press on an online device sends a control
 * request for the opposite of plug one's last known state. The switch image changes only when a
 * deviceStateCtrlOk or thinkerSubStateOk broadcast for this device reloads the state, and the
 * detail button opens the device page and closes the popup.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DevConnectState;
import com.gl.PlugCtrlBackInfo;
import com.gl.PlugCtrlState;

/**
 * 智能插座Widget窗口界面
 */
public class SocketControlWidgetActivity extends BaseActivity {

    private ImageView openBtn;
    private Button detailBtn;
    private ImageView itemIcon;
    private TextView itemName;

    /**
     * Last plug state read from the library; while it is null, presses send nothing and the switch
     * shows the off image.
     */
    private PlugCtrlBackInfo plugState;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

    @Override
    public void initView() {
        openBtn = (ImageView) findViewById(R.id.open_btn);
        detailBtn = (Button) findViewById(R.id.btn_detail);
        itemIcon = (ImageView) findViewById(R.id.item_icon);
        itemName = (TextView) findViewById(R.id.item_name);

        detailBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);

        refreshDeviceInfo();
        // Read before refreshSwitchImage so the first image drawn matches the device.
        plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        refreshSwitchImage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.open_btn:
                // An offline device gets a toast and no request is sent.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                    return;
                } else {
                    if (plugState != null) {
                        // Only the fifth flag depends on state and is the inverse of plug one: if
                        // plug one is on (true) the request carries false, and an off plug gets
                        // true. The image is not changed here but waits for the confirming
                        // broadcast.
                        PlugCtrlState plugNewState = new PlugCtrlState(true, false, false, false, !plugState.getPlugOneState(), false, false, false);
                        GlobalData.soLib.plugHandle.plugCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, plugNewState);
                    }
                }
                break;
            case R.id.btn_detail:
                DeviceUtils.openDeviceDetail(context, false);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_manipulator);

        IntentFilter filter = new IntentFilter();
        // Both actions are handled the same way in onMyReceive, by reloading the plug state.
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("thinkerSubStateOk");
        setBroadcastRegister(filter);

        // Setup the window
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "deviceStateCtrlOk":
            case "thinkerSubStateOk":
                // Broadcasts can concern other devices, so the deviceId extra is compared with
                // editHost before the state is reloaded; a missing key reads as 0 through getInt.
                int deviceId = intent.getExtras().getInt("deviceId");
                if (GlobalData.editHost.mDeviceId == deviceId) {
                    plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    refreshSwitchImage();
                }
                break;
            default:
                break;
        }
    }

    private void refreshDeviceInfo() {
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
        plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    /**
     * Shows the off image while plugState has not been loaded, like the click handler allows for.
     */
    private void refreshSwitchImage() {
        if (plugState != null && plugState.getPlugOneState()) {
            openBtn.setImageResource(R.drawable.ui_icon_switch_select);
        } else {
            openBtn.setImageResource(R.drawable.ui_icon_switch_normal);
        }
    }

}
