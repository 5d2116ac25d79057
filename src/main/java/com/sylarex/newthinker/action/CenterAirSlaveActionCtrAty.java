/*
 * Builds a central-air action for GlobalData.addActionDev that targets a chosen set of its units.
 * onCreate reads fromType, ctrType, isEdit and editPosition. initView then lists the home's
 * AIR_CON devices that share that md5 and whose subtype is ctrType + 1, showing each one's current
 * state and a check mark when selected. Tapping a row toggles its sub-id in selectedSubIds. The
 * AirControlPanel is given this activity, and onClick handles the panel's button ids. Buttons that
 * yield an AcManageCtrlInfo save it with the selected sub-ids into editActions or
 * macroFullInfo.mActions by fromType, then return result 12 and close.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.DrawableDividerDecoration;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.slave.aircontrol.AirControlPanel;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.AcManageCtrlInfo;
import com.gl.ActionInfo;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.MacroActionType;

import java.util.ArrayList;
import java.util.List;

public class CenterAirSlaveActionCtrAty extends BaseActivity implements CommonToolbar.RightListener {
    private CommonToolbar toolbar;
    private RecyclerView airList;
    //控制类型 0:空调 1:新风 其他:地暖
    private int ctrType;
    /**
     * Rows of the list; the adapter is handed this same object, which loadAirDevices creates once
     * and refills in place.
     */
    private List<DeviceInfo> devices;
    /**
     * Sub-ids of the rows the user has ticked; it starts empty, also in edit mode, and is the list
     * handed to the saved ActionInfo.
     */
    private ArrayList<Integer> selectedSubIds;
    private CommonAdapter<DeviceInfo> adapter;
    private byte fromType;
    private boolean isEdit = false;
    private int editPosition;
    /**
     * Created in onCreate after initView; onClick forwards panel buttons to it.
     */
    private AirControlPanel airConController;

    @Override
    public void initView() {
        airList = findViewById(R.id.air_list);
        findViewById(R.id.text_delay_tip).setVisibility(View.VISIBLE);
        toolbar = findViewById(R.id.title);
        // Devices are loaded before the adapter is built because the adapter is handed the devices
        // list; selectedSubIds also exists before any row can be bound.
        loadAirDevices();
        selectedSubIds = new ArrayList<>();
        airList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.cen_air_control_slave_item, devices) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
                // State is fetched from soLib on every bind, so each notifyDataSetChanged also
                // refreshes the shown readings.
                AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
                holder.setText(R.id.dev_name, deviceInfo.mName);
                holder.setImageDrawable(R.id.slave_img, DeviceUtils.getDevDrawable(CenterAirSlaveActionCtrAty.this.context, deviceInfo).devIcon);
                int stateId = state.mPower ? R.string.text_open : R.string.text_switch_off;
                holder.setText(R.id.power_state, getResources().getString(R.string.text_slave_status) + " " + getResources().getString(stateId));
                // The second text line depends on ctrType: 0 is air conditioner, 1 is fresh air,
                // and any other value is floor heating.
                switch (ctrType) {
                    case 0:
                        holder.setText(R.id.other_state, describeAirConState(state));
                        break;
                    case 1:
                        holder.setText(R.id.other_state, describeFreshAirState(state));
                        break;
                    default:
                        holder.setText(R.id.other_state, describeHeatingState(state));
                        break;
                }

                // A linear scan of the selected sub-ids decides whether the check mark is shown.
                boolean isContain = false;
                for (int id : selectedSubIds) {
                    if (id == deviceInfo.mSubId) {
                        isContain = true;
                        break;
                    }
                }
                if (isContain) {
                    holder.getView(R.id.ctr_select_img).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.ctr_select_img).setVisibility(View.GONE);
                }
            }
        };
        airList.setAdapter(adapter);
        toolbar.setRightClick(this);
        airList.addItemDecoration(new DrawableDividerDecoration(context, 15.0F
                , 0, context.getResources().getColor(R.color.theme_line_bg)));
        airList.addOnItemTouchListener(new GestureItemTouchListener(context, airList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped row: a sub-id already selected is removed, otherwise it is
                // added.
                DeviceInfo info = devices.get(position);
                boolean isContain = false;
                for (int id : selectedSubIds) {
                    if (id == info.mSubId) {
                        isContain = true;
                        // Integer.valueOf makes remove drop the matching element, whereas
                        // remove(int) would treat id as an index. The break right after it is
                        // required because continuing a for-each after removing may throw
                        // ConcurrentModificationException.
                        selectedSubIds.remove(Integer.valueOf(id));
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
                if (!isContain) {
                    selectedSubIds.add(info.mSubId);
                    adapter.notifyDataSetChanged();
                }
            }
        }));

    }

    @Override
    public void onClick(View v) {
        // ctrInfo stays null for buttons that only change the panel (switch, temperature, speed,
        // mode, back). So only the six real-control icons and OK can save an action, and only when
        // the panel returns a non-null info.
        AcManageCtrlInfo ctrInfo = null;
        switch (v.getId()) {
            case R.id.switch_icon:
                airConController.onSwitchClick();
                break;
            case R.id.temp_icon:
                airConController.onTempClick();
                break;
            case R.id.speed_icon:
                airConController.onSpeedClick();
                break;
            case R.id.mode_icom:
                airConController.onModeClick();
                break;
            case R.id.real_ctr_icon1:
                ctrInfo = airConController.getCtrlInfoA();
                break;
            case R.id.real_ctr_icon2:
                ctrInfo = airConController.getCtrlInfoB();
                break;
            case R.id.real_ctr_icon3:
                ctrInfo = airConController.getCtrlInfoC();
                break;
            case R.id.real_ctr_icon4:
                ctrInfo = airConController.getCtrlInfoD();
                break;
            case R.id.real_ctr_icon5:
                ctrInfo = airConController.getCtrlInfoE();
                break;
            case R.id.real_ctr_icon6:
                ctrInfo = airConController.getCtrlInfoF();
                break;
            case R.id.text_btn_back:
                airConController.onBackClick();
                break;
            case R.id.text_btn_ok:
                ctrInfo = airConController.getCtrlInfoG();
                break;
        }
        if (ctrInfo != null) {
            saveAcManageAction(ctrInfo);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_center_air_layout);
        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        // ctrType must be set before initView because loadAirDevices filters by it and each row's
        // description depends on it; it is also passed to AirControlPanel as a byte.
        ctrType = intent.getIntExtra("ctrType", 0);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPosition = intent.getIntExtra("edPosition", 0);
        }
        initView();
        // Built after initView and given this activity, whose onClick handles the panel's button
        // ids.
        airConController = new AirControlPanel(context, this, null,
                (byte) ctrType);
    }

    /**
     * 描述中央空调分机运行状态
     *
     * @param state 状态
     * @return 描述字串
     */
    private String describeAirConState(AirConState state) {
        // Joins set-point, mode, fan speed and room temperature. For example, set-point 26,
        // COOLING, LOW and room 25 give the temperature label and 26, the mode label and the
        // cooling text, the speed label and the low text, then the room-temperature label with ":
        // 25". A mode or speed not listed leaves only its label.
        StringBuilder desb = new StringBuilder();
        desb.append(getResources().getString(R.string.text_slave_temperature)).append(state.mAirConTemperature).append(" ");
        desb.append(getResources().getString(R.string.text_irlib_wind_model));
        switch (state.mAirConMode) {
            case COOLING:
                desb.append(getResources().getString(R.string.text_ac_mode_cold));
                break;
            case HEATING:
                desb.append(getResources().getString(R.string.text_ac_mode_heat));
                break;
            case DRYING:
                desb.append(getResources().getString(R.string.text_ac_mode_clearwet));
                break;
            case AIR_SUPPLY:
                desb.append(getResources().getString(R.string.text_ac_mode_wind));
                break;
            default:
                break;
        }
        desb.append(" ").append(getResources().getString(R.string.text_irlib_wind_speed));
        switch (state.mAirConSpeed) {
            case LOW:
                desb.append(getResources().getString(R.string.text_wind_speed_low));
                break;
            case MEDIUM:
                desb.append(getResources().getString(R.string.text_mid_level));
                break;
            case HIGH:
                desb.append(getResources().getString(R.string.text_wind_speed_high));
                break;
            default:
                break;
        }
        desb.append(" ").append(getResources().getString(R.string.text_room_temp)).append(": ").append(state.mRoomTemperature);
        return desb.toString();
    }

    /**
     * 描述新风机运行状态
     *
     * @param state 状态
     * @return 描述字串
     */
    private String describeFreshAirState(AirConState state) {
        // Starts with a space and uses the fresh-air mode field, then the fan speed, PM2.5, VOC
        // and room temperature; a mode outside the six cases leaves the mode label without a
        // value.
        StringBuilder desb = new StringBuilder();
        desb.append(" ").append(getResources().getString(R.string.text_irlib_wind_model));
        switch (state.mFreshMode) {
            case EXCHANGE:
                desb.append(getResources().getString(R.string.text_change_of_air));
                break;
            case EXHAUST:
                desb.append(getResources().getString(R.string.text_exhaust_air));
                break;
            case AUTO:
                desb.append(getResources().getString(R.string.text_ac_mode_auto));
                break;
            case SAVING:
                desb.append(getResources().getString(R.string.text_power_save));
                break;
            case SMART:
                desb.append(getResources().getString(R.string.text_smart_air));
                break;
            case STRONG:
                desb.append(getResources().getString(R.string.text_strong_air));
                break;
            default:
                break;
        }
        desb.append(" ").append(getResources().getString(R.string.text_irlib_wind_speed));
        switch (state.mAirConSpeed) {
            case LOW:
                desb.append(getResources().getString(R.string.text_wind_speed_low));
                break;
            case MEDIUM:
                desb.append(getResources().getString(R.string.text_mid_level));
                break;
            case HIGH:
                desb.append(getResources().getString(R.string.text_wind_speed_high));
                break;
            default:
                break;
        }
        desb.append(" ").append("PM2.5:").append(" ").append(state.mFreshPM25).
                append(" ").append("VOC:").append(" ").append(state.mFreshVOC).append(" ").
                append(getResources().getString(R.string.text_room_temp)).append(": ").append(state.mRoomTemperature);
        return desb.toString();
    }

    /**
     * 描述地暖运行状态
     *
     * @param state 状态
     * @return 描述字串
     */
    private String describeHeatingState(AirConState state) {
        StringBuilder desb = new StringBuilder();
        // Shows the heating set-point, the sensor temperature, frost protection as open or off,
        // and the room temperature.
        desb.append(getResources().getString(R.string.text_slave_temperature)).append(state.mHeatingTemperature).append(" ");
        desb.append(getResources().getString(R.string.text_sensor_temperature)).append(": ").append(state.mHeatingDetectTemperature);
        desb.append(" ").append(getResources().getString(R.string.text_frost_protection)).append(": ");

        if (state.mHeatingFrostProtection) {
            desb.append(getResources().getString(R.string.text_open));
        } else {
            desb.append(getResources().getString(R.string.text_switch_off));
        }
        desb.append(" ").append(getResources().getString(R.string.text_room_temp)).append(": ").append(state.mRoomTemperature);
        return desb.toString();
    }

    private void saveAcManageAction(AcManageCtrlInfo manageCtrlInfo) {

        // soLib's action handle encodes the control info into the action value; the selected
        // sub-ids go in as the tenth constructor argument.
        String value = GlobalData.soLib.actionHandle.getAcManageActionValue(manageCtrlInfo);
        ActionInfo actionInfo = new ActionInfo(//设备分身的动作
                GlobalData.addActionDev.mMd5,
                GlobalData.addActionDev.mSubId,
                value,
                0,
                MacroActionType.DEVICE,
                "",
                "",
                "",
                "",
                selectedSubIds,
                0
        );
        // fromType 0 writes editActions and any other value writes macroFullInfo.mActions. In edit
        // mode the entry at editPosition is replaced, which throws IndexOutOfBoundsException if
        // that index is absent.
        if (fromType == 0) {
            if (isEdit) {
                GlobalData.editActions.set(editPosition, actionInfo);
            } else {
                GlobalData.editActions.add(actionInfo);
            }
        } else {
            if (isEdit) {
                GlobalData.macroFullInfo.mActions.set(editPosition, actionInfo);
            } else {
                GlobalData.macroFullInfo.mActions.add(actionInfo);
            }
        }
        // Result code 12 is set before closing, the same code the siren screen returns.
        setResult(12);
        finish();
    }

    @Override
    public void rightClick() {

    }

    /**
     * 加载中央空调的分机
     */
    private void loadAirDevices() {
        // The list object is created only once so later calls reuse the one the adapter holds.
        if (devices == null) {
            devices = new ArrayList<>();
        }

        // Without a current home the list is left as it is, so on the first load the screen shows
        // no rows.
        if (GlobalData.currentHome == null) {
            return;
        }

        // Cleared before filling so a repeated call does not duplicate rows.
        devices.clear();
        List<DeviceInfo> list;
        list = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // Subtype is ctrType + 1: ctrType 0 lists subtype 1, 1 lists 2, and 2 lists 3.
        int airSubType = ctrType + 1;
        // Only air-conditioner devices that share addActionDev's md5 and have that subtype are
        // kept.
        for (DeviceInfo info : list) {
            if (info.mMainType == DeviceMainType.AIR_CON
                    && info.mMd5.equals(GlobalData.addActionDev.mMd5)
                    && info.mSubType == airSubType) {
                devices.add(info);
            }
        }
    }
}
