/*
 * Shows an air-conditioner panel sub-device on a small widget screen and lets the user drive it.
 * On creation it registers for the "thinkerSubStateOk" broadcast, binds the views, and loads the
 * panel state from the native library for the device in GlobalData.editHost. Each later broadcast
 * reloads that state. A control click first checks whether the slave is online. It then edits the
 * cached AcPanelStateInfo in place, redraws the text and icons, and passes the whole state plus a
 * key type to LibRcCodeUtil.sendAcPanelCode. While the power flag is false, the temperature, mode
 * and speed keys do nothing.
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
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;
import com.gl.SlaveStateInfo;

public class AcPanelControlWidgetActivity extends BaseActivity {
    private Button btnDetail;
    private ImageView itemIcon;
    private TextView itemName;
    private ImageView temUpBtn;
    private ImageView temDownBtn;
    private ImageView acSwitchBtn;
    private ImageView acModeBtn;
    private ImageView windSpeedBtn;
    private TextView setTemTv;
    private TextView setIndoorTemTv;
    private ImageView windSpeedImg;
    private ImageView modeImg;

    private TextView powerOffPanel;
    /**
     * Cached panel state, filled by setupView. Click handlers change it directly before sending
     * it, and each state broadcast replaces it with a fresh object from the library.
     */
    private AcPanelStateInfo acPanelState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_ac_panel_control);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        // Registered before initView so that a state broadcast arriving during setup also reaches
        // onMyReceive.
        setBroadcastRegister(intentFilter);
        // Must run after setContentView because findViewById needs the inflated layout. It also
        // fills acPanelState, which every control case in onClick dereferences.
        initView();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The online state is queried fresh on every click rather than cached. The same object is
        // handed to each send call.
        SlaveStateInfo state = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // When the slave is offline, every key is blocked and a short toast is shown, except the
        // detail button, which still opens the detail screen.
        if (state.mOnline == DevConnectState.OFFLINE && v.getId() != R.id.btn_detail) {
            ToastUtils.show(context, R.string.text_dev_offline, 500);
            return;
        }
        switch (v.getId()) {
            case R.id.tem_up_btn:
                if (acPanelState.mPower) {
                    // The set temperature stays within 16..30. At 29 a press gives 30 and sends
                    // the key, while at 30 nothing changes and nothing is sent.
                    if (acPanelState.mTemperature < 30) {
                        acPanelState.mTemperature++;
                        setTemTv.setText(String.valueOf(acPanelState.mTemperature));
                        // The state is updated before the call, so the code sent already carries
                        // the new temperature. The last argument is 0 here and 1 for the minus
                        // key.
                        LibRcCodeUtil.sendAcPanelCode(context, acPanelState, state, AirKeyType.AIR_TEMP_PLUS.ordinal(), 0);
                    }
                } else {
                    return;
                }
                break;
            case R.id.tem_down_btn:
                if (acPanelState.mPower) {
                    if (acPanelState.mTemperature > 16) {
                        acPanelState.mTemperature--;
                        setTemTv.setText(String.valueOf(acPanelState.mTemperature));
                        LibRcCodeUtil.sendAcPanelCode(context, acPanelState, state, AirKeyType.AIR_TEMP_MINUS.ordinal(), 1);

                    }
                } else {
                    return;
                }
                break;
            case R.id.ac_switch_btn:
                if (acPanelState.mPower) {
                    // Turning off shows the overlay, replaces both temperatures with "--" and
                    // clears the mode and speed icons.
                    acPanelState.mPower = false;
                    powerOffPanel.setVisibility(View.VISIBLE);
                    setTemTv.setText("--");
                    setIndoorTemTv.setText("--");
                    modeImg.setBackgroundDrawable(null);
                    windSpeedImg.setBackgroundDrawable(null);
                } else {
                    acPanelState.mPower = true;
                    powerOffPanel.setVisibility(View.GONE);
                    setTemTv.setText(String.valueOf(acPanelState.mTemperature));
                    setIndoorTemTv.setText(String.valueOf(acPanelState.mRoomTemperature));
                    setStateIcons(acPanelState, modeImg, windSpeedImg);
                }
                setStateIcons(acPanelState, modeImg, windSpeedImg);
                // The switch key is sent with the power flag already flipped, so the state passed
                // along is the one just shown on screen.
                LibRcCodeUtil.sendAcPanelCode(context, acPanelState, state, AirKeyType.AIR_SWITCH.ordinal(), 0);

                break;
            case R.id.ac_mode_btn:
                if (acPanelState != null && !acPanelState.mPower) {
                    return;
                }
                // Mode toggles between 0 and 1. Any other stored value becomes 1 on the first
                // press.
                if (acPanelState.mMode==1) {
                    acPanelState.mMode = 0;
                } else {
                    acPanelState.mMode = 1;
                }
                setStateIcons(acPanelState, modeImg, windSpeedImg);
                LibRcCodeUtil.sendAcPanelCode(context, acPanelState, state, AirKeyType.AIR_MODE.ordinal(), 0);
                break;
            case R.id.wind_speed_btn:
                if (acPanelState != null && !acPanelState.mPower ) {
                    return;
                }
                // Speed cycles 1→2→3→1. A stored 0 becomes 1 through the increment.
                if (acPanelState.mSpeed==3) {
                    acPanelState.mSpeed = 1;
                } else {
                    acPanelState.mSpeed++;
                }
                setStateIcons(acPanelState, modeImg, windSpeedImg);
                LibRcCodeUtil.sendAcPanelCode(context, acPanelState, state, AirKeyType.AIR_WIN_SPEED.ordinal(), 0);

                break;
            case R.id.btn_detail:
                // The detail screen is opened first, then this widget closes through the
                // overridden finish, which plays its exit animation.
                DeviceUtils.openDeviceDetail(this, false);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        // Only the substate action triggers a reload. Any other action is ignored.
        switch (action) {
            case "thinkerSubStateOk":
                setupView();
                break;
            default:
                break;
        }
    }


    /**
     * Both backgrounds are cleared first, so an unrecognised mode or speed leaves that icon blank.
     * Mode 0 and 1 map to the cold and heat images, and speed 1 to 3 map to the three speed
     * images.
     */
    public void setStateIcons(AcPanelStateInfo info, ImageView model, ImageView windSpeed) {
        windSpeed.setBackgroundDrawable(null);
        model.setBackgroundDrawable(null);
        switch (info.mMode) {
            case 0:
                model.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case 1:
                model.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
            default:
                break;
        }
        switch (info.mSpeed) {
            case 1:
                windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
                break;
            case 2:
                windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
                break;
            case 3:
                windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
                break;
            default:
                break;
        }
    }


    @Override
    public void initView() {
        btnDetail = (Button) this.findViewById(R.id.btn_detail);
        itemIcon = (ImageView) this.findViewById(R.id.item_icon);
        itemName = (TextView) this.findViewById(R.id.item_name);
        temUpBtn = (ImageView) this.findViewById(R.id.tem_up_btn);
        temDownBtn = (ImageView) this.findViewById(R.id.tem_down_btn);
        acSwitchBtn = (ImageView) this.findViewById(R.id.ac_switch_btn);
        acModeBtn = (ImageView) this.findViewById(R.id.ac_mode_btn);
        windSpeedBtn = (ImageView) this.findViewById(R.id.wind_speed_btn);
        setTemTv = (TextView) this.findViewById(R.id.set_tem_tv);
        setIndoorTemTv = (TextView) this.findViewById(R.id.set_indoor_tem_tv);
        windSpeedImg = (ImageView) this.findViewById(R.id.wind_speed_img);
        modeImg = (ImageView) this.findViewById(R.id.mode_img);
        powerOffPanel = (TextView) this.findViewById(R.id.power_off_panel);
        btnDetail.setOnClickListener(this);
        temUpBtn.setOnClickListener(this);
        temDownBtn.setOnClickListener(this);
        acSwitchBtn.setOnClickListener(this);
        acModeBtn.setOnClickListener(this);
        windSpeedBtn.setOnClickListener(this);

        // Icon and name come from editHost and are set once here. setupView refreshes only the
        // state-dependent parts.
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(context, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
        setupView();


    }

    private void setupView() {
        // Reads the current state from the library and replaces the cached object, discarding
        // whatever local values the click handlers had set.
        acPanelState = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // With power on, the set and indoor temperatures and the icons are shown. With power off,
        // "--" placeholders and the overlay are shown instead.
        if (acPanelState.mPower) {
            powerOffPanel.setVisibility(View.GONE);
            setTemTv.setText(String.valueOf(acPanelState.mTemperature));
            setIndoorTemTv.setText(String.valueOf(acPanelState.mRoomTemperature));
            setStateIcons(acPanelState, modeImg, windSpeedImg);
        } else {
            powerOffPanel.setVisibility(View.VISIBLE);
            setTemTv.setText("--");
            setIndoorTemTv.setText("--");
            modeImg.setBackgroundDrawable(null);
            windSpeedImg.setBackgroundDrawable(null);
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every close of this screen, including the one after opening the detail view.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

}
