/*
 * Shows an infrared air-conditioner remote on a widget screen and lets the user drive it. initView
 * binds the views, and setupView reads the RcStateInfo for GlobalData.editHost from the native
 * library once. No broadcast is registered, so afterwards the cached state changes only through
 * clicks on this screen. An mAcPowerState of 1 is treated as off: the overlay is shown, and every
 * key except power and detail is ignored. Each key edits the cached state, redraws, stores a key
 * type and parameter in fields, and passes them to sendRemoteCommand, which sends nothing while
 * mFileId is 0.
 */
package com.sylarex.newthinker.home.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.RcStateInfo;

public class AirControlWidgetActivity extends BaseActivity {
    private Button btnDetail;
    private ImageView itemIcon;
    private TextView itemName;
    private ImageView temUpBtn;
    private ImageView temDownBtn;
    private ImageView temSwitchBtn;
    private ImageView temModeBtn;
    private ImageView windDirecBtn;
    private ImageView windSpeedBtn;
    private TextView temperatureTv;
    private ImageView windDirImg;
    private ImageView windSpeedImg;
    private ImageView modelImg;
    private TextView powerOffPanel;
    /**
     * Cached remote state, read once in setupView. Every click handler mutates it and passes it on
     * to sendRemoteCommand.
     */
    private RcStateInfo rcState;
    /**
     * Parameter of the key most recently sent. Each key case assigns it just before calling
     * sendRemoteCommand.
     */
    private int keyParam;
    /**
     * Type of the key most recently sent: 0 power, 1 mode, 2 temperature, 3 speed, 4 direction, as
     * assigned in onClick.
     */
    private int keyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_air_control);
        initView();
    }

    /**
     * All three backgrounds are cleared first, so a value outside a switch leaves that icon blank.
     * Mode and direction each accept 0..4, and speed accepts 0..3, with 0 mapping to the auto
     * image in every case.
     */
    public void setStateIcons(RcStateInfo info, ImageView model, ImageView windDirec, ImageView windSpeed) {
        windDirec.setBackgroundDrawable(null);
        windSpeed.setBackgroundDrawable(null);
        model.setBackgroundDrawable(null);
        switch (info.mAcMode) {
            case 0:
                model.setBackgroundResource(R.drawable.irlib_ac_model_auto);
                break;
            case 1:
                model.setBackgroundResource(R.drawable.irlib_ac_model_cold);
                break;
            case 2:
                model.setBackgroundResource(R.drawable.irlib_ac_model_wet);
                break;
            case 3:
                model.setBackgroundResource(R.drawable.irlib_ac_model_wind);
                break;
            case 4:
                model.setBackgroundResource(R.drawable.irlib_ac_model_heat);
                break;
            default:
                break;
        }
        switch (info.mAcDirection) {
            case 0:
                windDirec.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
                break;
            case 1:
                windDirec.setBackgroundResource(R.drawable.irlib_ac_dir_1);
                break;
            case 2:
                windDirec.setBackgroundResource(R.drawable.irlib_ac_dir_2);
                break;
            case 3:
                windDirec.setBackgroundResource(R.drawable.irlib_ac_dir_3);
                break;
            case 4:
                windDirec.setBackgroundResource(R.drawable.irlib_ac_dir_4);
                break;
            default:
                break;
        }
        switch (info.mAcSpeed) {
            case 0:
                windSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
                break;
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
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tem_up_btn:
                // A power state of 1 means the unit is shown as off, so the key is ignored.
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // The limit gates only the local change. At 30 the temperature stays 30, but
                // keyType 2 with keyParam 1 is still sent.
                if (rcState.mAcTemperature < 30) {
                    adjustTemperature(1, temperatureTv);
                }
                keyParam = 1;
                keyType = 2;
                sendRemoteCommand(rcState, keyType, keyParam);
                break;
            case R.id.tem_down_btn:
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // Mirrors the up key with a floor of 16. The down key sends keyParam 0.
                if (rcState.mAcTemperature > 16) {
                    adjustTemperature(2, temperatureTv);
                }
                keyParam = 0;
                keyType = 2;
                sendRemoteCommand(rcState, keyType, keyParam);
                break;
            case R.id.tem_mode_btn:
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // Mode cycles 0→1→2→3→4→0. For example, from 4 a press returns to 0, which shows
                // the auto icon.
                if (rcState.mAcMode == 4) {
                    rcState.mAcMode = 0;
                } else {
                    rcState.mAcMode++;
                }
                setStateIcons(rcState, modelImg, windDirImg, windSpeedImg);
                keyParam = 0;
                keyType = 1;
                sendRemoteCommand(rcState, keyType, keyParam);
                break;
            case R.id.wind_speed_btn:
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // Speed cycles 0→1→2→3→0, where 0 is shown as auto.
                if (rcState.mAcSpeed == 3) {
                    rcState.mAcSpeed = 0;
                } else {
                    rcState.mAcSpeed++;
                }
                setStateIcons(rcState, modelImg, windDirImg, windSpeedImg);
                keyParam = 0;
                keyType = 3;
                sendRemoteCommand(rcState, keyType, keyParam);
                break;
            case R.id.wind_direc_btn:
                if (rcState.mAcPowerState == 1) {
                    return;
                }
                // Direction cycles 0→1→2→3→4→0, where 0 is shown as auto.
                if (rcState.mAcDirection == 4) {
                    rcState.mAcDirection = 0;
                } else {
                    rcState.mAcDirection++;
                }
                setStateIcons(rcState, modelImg, windDirImg, windSpeedImg);
                keyParam = 0;
                keyType = 4;
                sendRemoteCommand(rcState, keyType, keyParam);
                break;
            case R.id.tem_switch_btn:
                // From off (1), turning on sets the state to 0, hides the overlay and restores the
                // temperature and icons. From on, it sets 1, shows the overlay and blanks the text
                // and all three icons.
                if (rcState.mAcPowerState == 1) {
                    powerOffPanel.setVisibility(View.GONE);
                    rcState.mAcPowerState = 0;
                    temperatureTv.setText(rcState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
                    setStateIcons(rcState, modelImg, windDirImg, windSpeedImg);
                } else {
                    powerOffPanel.setVisibility(View.VISIBLE);
                    rcState.mAcPowerState = 1;
                    temperatureTv.setText("--" + getString(R.string.text_irlib_temperature_letter));
                    windDirImg.setBackgroundDrawable(null);
                    windSpeedImg.setBackgroundDrawable(null);
                    modelImg.setBackgroundDrawable(null);
                }
                // The power key is sent after the flip, so the state passed along already holds
                // the new power value.
                keyParam = 0;
                keyType = 0;
                sendRemoteCommand(rcState, keyType, keyParam);
                break;
            case R.id.btn_detail:
                // Opens the device detail and then closes this screen with its exit animation.
                DeviceUtils.openDeviceDetail(this, false);
                finish();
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
        temSwitchBtn = (ImageView) this.findViewById(R.id.tem_switch_btn);
        temModeBtn = (ImageView) this.findViewById(R.id.tem_mode_btn);
        windDirecBtn = (ImageView) this.findViewById(R.id.wind_direc_btn);
        windSpeedBtn = (ImageView) this.findViewById(R.id.wind_speed_btn);
        temperatureTv = (TextView) this.findViewById(R.id.irlib_tv_temperature);
        windDirImg = (ImageView) this.findViewById(R.id.irlib_iv_winddir);
        windSpeedImg = (ImageView) this.findViewById(R.id.irlib_iv_windspeed);
        modelImg = (ImageView) this.findViewById(R.id.irlib_iv_model);
        powerOffPanel = (TextView) this.findViewById(R.id.power_off_panel);
        btnDetail.setOnClickListener(this);
        temUpBtn.setOnClickListener(this);
        temDownBtn.setOnClickListener(this);
        temSwitchBtn.setOnClickListener(this);
        temModeBtn.setOnClickListener(this);
        windDirecBtn.setOnClickListener(this);
        windSpeedBtn.setOnClickListener(this);
        setupView();

    }

    private void setupView() {
        // Icon and name are refreshed here along with the state, since setupView is the only
        // loader on this screen.
        itemIcon.setImageDrawable(DeviceUtils.getDeviceIcon(AirControlWidgetActivity.this, GlobalData.editHost));
        itemName.setText(GlobalData.editHost.mName);
        // Replaces any cached state with the library's current copy for this home and device.
        rcState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        if (rcState.mAcPowerState == 1) {
            temperatureTv.setText("--" + getString(R.string.text_irlib_temperature_letter));
            windDirImg.setBackgroundDrawable(null);
            windSpeedImg.setBackgroundDrawable(null);
            modelImg.setBackgroundDrawable(null);
            powerOffPanel.setVisibility(View.VISIBLE);
        } else {
            powerOffPanel.setVisibility(View.GONE);
            temperatureTv.setText(rcState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
            setStateIcons(rcState, modelImg, windDirImg, windSpeedImg);
        }
    }

    /**
     * 修改空调遥控器模拟温度
     *
     * @param flag   点击温度加减标识
     * @param textTV 需要更改的view
     */
    private void adjustTemperature(int flag, TextView textTV) {
        // Flag 1 raises and flag 2 lowers by one degree. Any other flag leaves the value as it is
        // but still rewrites the text. Range checks are left to the caller.
        switch (flag) {
            case 1:
                rcState.mAcTemperature++;
                break;
            case 2:
                rcState.mAcTemperature--;
                break;
            default:
                break;
        }
        // Shows the number followed by the localized temperature letter string, for example 26
        // plus that string.
        textTV.setText(rcState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
    }

    /**
     * 发送空调遥控器控制命令
     *
     * @param keyType 控制类型标识
     * @param keyPara 控制参数
     */
    private void sendRemoteCommand(RcStateInfo state, int keyType, int keyPara) {
        //判断空调文件是否下载
        if (state.mFileId == 0) {
            // Returns without sending. Any local change the caller already made to the state and
            // the screen stays in place.
            ToastUtils.show(context, R.string.text_ctr_fial_need_updata);
            return;
        }
        // Forwards the state, key type and parameter together with the current home id and the
        // edited host to the library helper.
        LibRcCodeUtil.sendAcCode(context, state, keyType, GlobalData.currentHome.mHomeId, GlobalData.editHost, keyPara);
    }
}
