/*
 * Final step of device setup: it rebuilds the discovered device's info from the fragment
 * arguments, takes an optional new name, and asks the native library to bind the device to the
 * current home and room. initData sets the hint on deviceNameEdit, so it needs the views found in
 * initView. The bind result comes back as a "deviceHomeSetOk" or "deviceHomeSetFail" broadcast
 * handled in onMyReceive. In a reconfiguration (GlobalData.isReConfig) the next button only closes
 * the activity and no bind request is sent.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;

public class ThinkerConfigStepFourFrg extends BaseFragment {

    private static final String TAG = "ThinkerConfigStepFourF";

    private Button nextButton;
    private EditText deviceNameEdit;

    /**
     * Built once in initData and passed to every bind request, so a name typed before a failed
     * attempt is kept for the automatic retry.
     */
    private DiscoverDeviceInfo discoverInfo;

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_four, null);
    }

    @Override
    protected void initView(View v) {
        nextButton = v.findViewById(R.id.next);
        deviceNameEdit = v.findViewById(R.id.deviceNameEdt);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        final Bundle arg = getArguments();
        // The ints index enum values(), so the sender must use ordinals of the same DeviceMainType
        // and DiscoverType enums; a number out of range throws ArrayIndexOutOfBoundsException.
        int mainType = arg.getInt("mMainType");
        int type = arg.getInt("mType");
        short mToken = arg.getShort("mToken");
        // 设备在内网中的IP地址
        String mIp = arg.getString("mIp");
        // 设备的MD5码，用于区分设备
        String mMd5 = arg.getString("mMd5");
        // 设备原始名称
        String mName = arg.getString("mName");
        String mBtMac = arg.getString("mBtMac");
        DiscoverType discoverType = DiscoverType.values()[arg.getInt("discoverType")];
        this.discoverInfo = new DiscoverDeviceInfo(mName,
                DeviceMainType.values()[mainType],
                type, mMd5, mIp, mToken, discoverType, mBtMac);
        // The discovered name is shown as a hint; a name typed into the field replaces it when
        // next is pressed.
        deviceNameEdit.setHint(this.discoverInfo.mName);

        //添加广播监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        // onMyReceive below switches on exactly these two action names.
        setBroadcastRegister(filter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                if(GlobalData.isReConfig) {
                    getActivity().finish();
                } else {
                    // Trimming means a blank or whitespace-only entry keeps the discovered name;
                    // for example "  Kitchen " is stored as "Kitchen".
                    String typedName = deviceNameEdit.getText().toString().trim();
                    if (typedName.length() > 0) {
                        discoverInfo.mName = typedName;
                    }
                    // The call returns no result here; success or failure arrives later as one of
                    // the two registered broadcasts.
                    GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId,
                            GlobalData.currentRoom.mRoomId, discoverInfo, false);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            // 板子返回绑定家庭成功
            case "deviceHomeSetOk":
                Log.e(TAG, "onMyReceive: 绑定家庭成功！");
                getActivity().finish();
                break;

            // 板子返回绑定家庭失败
            case "deviceHomeSetFail":
                Log.e(TAG, "onMyReceive: 绑定家庭失败！");
                // Each failure broadcast sends the same request again with the same home, room and
                // device info.
                GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId,
                        GlobalData.currentRoom.mRoomId, discoverInfo, false);
                break;

            default:
                break;
        }
    }
}
