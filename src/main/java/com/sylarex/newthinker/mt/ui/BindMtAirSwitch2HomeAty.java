/*
 * Binds an air switch to the current home, then records it in the current room. The air switch is
 * identified by the SN and Mac extras. A click on the add button sends the bind request, shows a
 * blocking loading HUD and arms a 5-second timeout. The server's reply comes back as the
 * fromServerPhoneSetDeviceHome broadcast, which cancels the timeout. On success the device is
 * inserted and the screen closes; on failure a toast is shown.
 */
package com.sylarex.newthinker.mt.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

public class BindMtAirSwitch2HomeAty extends BaseActivity {

    private Button addButton;
    private TextView introduceText;
    private ImageView devImage;
    private EditText devNameEdit;

    /**
     * Posted on the shared handler when a bind request is sent and removed when the reply
     * broadcast arrives, so it runs only if no reply comes within 5 seconds.
     */
    private NetTimeoutNotifier timeoutTask;
    private String sn, mac, deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_bing_mt_air_switch);
        IntentFilter filter = new IntentFilter();
        // Registered in onCreate, before the add button can send a request, so a reply to
        // bindDevice reaches onMyReceive.
        filter.addAction("fromServerPhoneSetDeviceHome");
        this.setBroadcastRegister(filter);
        sn = getIntent().getStringExtra("SN");
        mac = getIntent().getStringExtra("Mac");
        initView();
        timeoutTask = new NetTimeoutNotifier(context);
    }

    @Override
    public void initView() {
        addButton = findViewById(R.id.addBtn);
        devImage = findViewById(R.id.devImgv);
        devNameEdit = findViewById(R.id.devNameEdt);
        introduceText = findViewById(R.id.addIntroduceTv);
        addButton.setOnClickListener(this);
        RelativeLayout cameraNameLayout = findViewById(R.id.checkLayout);
        CheckBox mCameraNameCheck = findViewById(R.id.checkBox);
        // The default name comes from a string resource, and the cursor is placed after its last
        // character so typing appends to it. GlobalData.currentHome must already be set, because
        // its name goes into the introduction text.
        deviceName = context.getString(R.string.text_mt_air_switch);
        devNameEdit.setText(deviceName);
        devNameEdit.setSelection(deviceName.length());
        devImage.setImageResource(R.drawable.icon_mt_air_switch);
        introduceText.setText(String.format(context.getString(R.string.text_bind_device_to_host), deviceName, GlobalData.currentHome.mName));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                bindDevice();
                break;
        }
    }

    private void bindDevice() {
        Log.e("fromServerPhone", "bindDevice: homeId = " + GlobalData.currentHome.mHomeId);
        GlobalData.soLib.deviceHandle.toServerPhoneSetDeviceHome(GlobalData.currentHome.mHomeId, sn);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
        handler.postDelayed(timeoutTask, 5000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "fromServerPhoneSetDeviceHome":
                handler.removeCallbacks(timeoutTask);
                SimpleHUD.dismiss();
                // A missing state extra reads as 0 and so counts as success.
                int state = intent.getIntExtra("state", 0);
                if (state == 0) {
                    // The record takes the name as edited at reply time rather than the default.
                    // It is placed in the current room with that room's id and order.
                    DeviceInfo info = new DeviceInfo(0, devNameEdit.getText().toString(), DeviceMainType.MT, sn, 1, 0, mac, "", "", GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder, false);
                    GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, info);
                    //一切顺利
                    finishWithAddedResult();
                } else {
                    ToastUtils.show(context, R.string.text_add_fail);
                }
                break;

        }
    }

    /**
     * Announces the addition with a CameraAddOk broadcast, then returns result code 3 to the
     * caller before closing.
     */
    private void finishWithAddedResult() {
        Intent intent = new Intent();
        intent.setAction("CameraAddOk");
        BindMtAirSwitch2HomeAty.this.sendBroadcast(intent);
        BindMtAirSwitch2HomeAty.this.setResult(3);
        BindMtAirSwitch2HomeAty.this.finish();
    }
}
