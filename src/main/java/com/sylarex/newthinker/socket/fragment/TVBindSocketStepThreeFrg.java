/*
 * Step page where the user switches the bound device's power while the app watches the binding
 * socket for the change. refreshPowerState reads the socket's power use, records it in powerOn and
 * updates the tip and button labels. The ok button sends a power or standby key to the edited
 * device. syncPowerState compares the socket's fresh state with powerOn; on a difference it moves
 * the pager to page 3 and sends the socket binding as an UPDATE. powerOn starts false, so
 * refreshPowerState should run before syncPowerState to give it a real baseline.
 */
package com.sylarex.newthinker.socket.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DbStbKeyType;
import com.gl.DbTvKeyType;
import com.gl.PlugCtrlBackInfo;
import com.gl.SubDevInfo;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TVBindSocketStepThreeFrg extends BaseFragment {
    /**
     * The on and off tip pairs and the image pair are each indexed 0 when deviceType is 0 and 1
     * otherwise.
     */
    private int[] onTipTextIds = {R.string.text_wifi_socket_bind_tv_prompt_3_on, R.string.text_wifi_socket_bind_stb_prompt_3_on};
    private int[] offTipTextIds = {R.string.text_wifi_socket_bind_tv_prompt_3_off, R.string.text_wifi_socket_bind_stb_prompt_3_off};
    private int[] imageIds = {R.drawable.icon_socket_binding_tv_step2, R.drawable.icon_socket_binding_stb_step2};

    private TextView tipText;
    private ImageView image;
    private Button backButton;
    private Button okButton;

    private PlugCtrlBackInfo plugState;
    /**
     * Power use seen at the last refreshPowerState; syncPowerState treats any difference from it
     * as the change to act on.
     */
    private boolean powerOn;

    private int deviceType = 0;

    /**
     * Set only by the two-argument constructor; the back button and syncPowerState page through
     * it.
     */
    private CommonViewPager viewPager;

    public TVBindSocketStepThreeFrg() {}

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tv_bind_socket_step_three, null);
    }

    @Override
    protected void initView(View v) {
        tipText = (TextView) v.findViewById(R.id.tip);
        image = (ImageView) v.findViewById(R.id.img);
        backButton = (Button) v.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        okButton = (Button) v.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(this);

        // Starts with the on tip until refreshPowerState reads the real state.
        tipText.setText(deviceType == 0 ? onTipTextIds[0] : onTipTextIds[1]);
        image.setImageResource(deviceType == 0 ? imageIds[0] : imageIds[1]);

    }

    @Override
    public void initData() {

    }

    public void refreshPowerState() {
        plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.bindingSocket.mDeviceId);
        // Assigns and tests in one step, so powerOn now holds the state just read, ready for
        // syncPowerState to compare against.
        if (powerOn = plugState.mPowerUse) {
            tipText.setText(deviceType == 0 ? onTipTextIds[0] : onTipTextIds[1]);
            // The button label follows the state just read, so each refresh relabels it.
            okButton.setText(R.string.text_door_close);
        } else {
            tipText.setText(deviceType == 0 ? offTipTextIds[0] : offTipTextIds[1]);
            okButton.setText(R.string.text_door_open);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                // Returns the shared pager to page 1.
                viewPager.setCurrentItem(1);
                break;
            case R.id.ok_btn:
                // Only the DATABASE main type sends a key. mSubType is used as an enum ordinal, so
                // a value outside the enum's range throws.
                switch (GlobalData.editHost.mMainType) {
                    case DATABASE:
                        if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.TV) {
                            // The key is sent as its enum ordinal cast to a byte, addressed to the
                            // edited device in the current home.
                            GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) DbTvKeyType.TV_POWER.ordinal());
                        } else if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.STB) {
                            GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) DbStbKeyType.STB_WAIT.ordinal());
                        }
                        break;
                    case CUSTOM:
                        if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.TV) {

                        } else if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.STB) {

                        }
                        break;
                }

                break;
        }
    }

    public TVBindSocketStepThreeFrg(CommonViewPager viewPager, int deviceType) {
        this.viewPager = viewPager;
        this.deviceType = deviceType;
    }

    public void syncPowerState() {
        plugState = GlobalData.soLib.plugHandle.getPlugState(GlobalData.currentHome.mHomeId, GlobalData.bindingSocket.mDeviceId);
        // Example: powerOn was true at the last refresh and mPowerUse now reads false, so false ==
        // !true holds and the flow advances; an unchanged state refreshes instead.
        if (plugState.mPowerUse == !powerOn) {
            viewPager.setCurrentItem(3);

            // Builds the edited device's sub-device record from editHost, adding carrier 38 and
            // the binding socket's mMd5, then sends it as an UPDATE for that device.
            SubDevInfo subDevInfo = new SubDevInfo(GlobalData.editHost.mSubId, GlobalData.editHost.mMainType, GlobalData.editHost.mSubType,
                    0, 0, CarrierType.CARRIER_38, GlobalData.editHost.mName, new ArrayList<>(), GlobalData.bindingSocket.mMd5, 0);
            GlobalData.soLib.slaveHandle.thinkerSubSetReqSub(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, subDevInfo);
        } else {
            // No change yet, so the state is re-read, which updates powerOn and the labels.
            refreshPowerState();
        }
    }
}
