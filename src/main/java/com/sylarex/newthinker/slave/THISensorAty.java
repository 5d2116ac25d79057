/*
 * Shows the current temperature, humidity and light readings of the slave device being edited.
 * initData reads the device state from slaveHandle and shows an offline dialog once. It then sets
 * the dial from the temperature and labels humidity and light by fixed thresholds. It runs from
 * initView, again after onCreate requests a fresh state check, and on each state or offset
 * broadcast. The toolbar's right button opens the device detail screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.ClockView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;

public class THISensorAty extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView humidityText, humidityStatusText;
    private TextView lightText, lightStatusText;
    /**
     * Stays true until the offline dialog has been shown once, so repeated refreshes while the
     * device is offline do not stack dialogs.
     */
    private boolean offlineDialogPending = true;
    private SlaveStateInfo slaveState;
    private ClockView dashBoard;

    private void initData() {
        slaveState = GlobalData.soLib.slaveHandle.getSlaveState(
                GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
        if (slaveState.mOnline == DevConnectState.OFFLINE) {
            if (offlineDialogPending) {
                offlineDialogPending = false;
                DialogUtils.showTypedDialog(context, R.string.text_offline,
                        DialogType.Common, new OnDialogBtnClickListenerImp() {
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
            }
            humidityText.setText("--");
            lightText.setText("--");
        }
        // The stored value is ten times the shown one: 235 becomes 23.5 on the dial.
        dashBoard.setValue(slaveState.mRelayTemperatureTen / 10.0f);

        int curHumility = slaveState.mRelayHumidity;
        String humilityStatus;
        // Below 40 reads as dry, 40 through 70 as comfortable, and above 70 as moist; for example
        // 70 is comfortable and 71 is moist.
        if (curHumility < 40) {
            humilityStatus = context.getString(R.string.text_dry);
        } else if (curHumility <= 70) {
            humilityStatus = context.getString(R.string.text_comfortable);
        } else {
            humilityStatus = context.getString(R.string.text_moist);
        }
        humidityStatusText.setText(String.format(context.getString(R.string.text_cur_humility), humilityStatus));
        humidityText.setText(String.valueOf(curHumility));

        int curLightIntensity = slaveState.mIlluminance;
        String lightStatus;
        // Below 100 reads as dark; 100 or more reads as bright.
        if (curLightIntensity < 100) {
            lightStatus = context.getString(R.string.text_dark);
        } else {
            lightStatus = context.getString(R.string.text_bright);
        }
        lightStatusText.setText(String.format(context.getString(R.string.text_cur_light_intensity), lightStatus));
        lightText.setText(String.valueOf(curLightIntensity));
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        dashBoard = findViewById(R.id.dashBoard);
        humidityStatusText = findViewById(R.id.curHumilityStatusTv);
        lightStatusText = findViewById(R.id.curLightIntensityStatusTv);
        humidityText = findViewById(R.id.curHumilityTv);
        lightText = findViewById(R.id.curLightIntensityTv);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                Intent intent = new Intent(context, GLSlaveDetail.class);
                startActivity(intent);
            }
        });
        // initData writes to the views found above, so it has to run after these lookups.
        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thi_sensor);
        // initView already runs initData once with the cached state; the state check request and
        // the second initData come after the receiver is registered.
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        filter.addAction("fromDeviceTempHumOffsetSetOk");
        setBroadcastRegister(filter);
        GlobalData.soLib.deviceHandle.deviceSingleStateCheckReq(
                GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        initData();
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
            case "fromDeviceTempHumOffsetSetOk":
                // Both a state update and an offset change refresh every reading from the stored
                // state.
                initData();
                break;
        }
    }
}
