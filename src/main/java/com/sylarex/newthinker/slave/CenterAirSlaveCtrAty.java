/*
 * Lets the user view and jointly control the air-conditioning sub-devices that belong to the host
 * being edited. onCreate reads the control type from the intent, and loadDevices uses it to pick
 * the devices whose sub-type equals that type plus one. The list rows show each device's power
 * state plus a summary line whose format depends on the type: cooling, fresh air or heating.
 * Tapping a row toggles its membership in selectedList. Button clicks are forwarded to an
 * AirControlPanel, together with that selection and the current home. A "thinkerSubStateOk"
 * broadcast reloads the device list and redraws the rows.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.DrawableDividerDecoration;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.slave.aircontrol.AirControlPanel;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AirConState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.ArrayList;
import java.util.List;

public class CenterAirSlaveCtrAty extends BaseActivity {

    /**
     * Created once and then refilled in place by loadDevices, so the adapter and click handler
     * keep working on the same instance.
     */
    private List<DeviceInfo> deviceList;
    /**
     * Taken from the "ctrType" extra, defaulting to 0. The value 0 selects the cooling summary, 1
     * the fresh-air summary, and any other value the heating summary.
     */
    private byte ctrlType;
    private NetTimeoutNotifier timeoutNotifier;
    private RecyclerView recyclerView;
    private CommonAdapter<DeviceInfo> adapter;
    /**
     * Holds the devices the user has ticked. Membership is tested by mDeviceId, not by object
     * identity, because a reload creates new DeviceInfo objects.
     */
    private ArrayList<DeviceInfo> selectedList;
    private AirControlPanel panel;

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.air_list);
        findViewById(R.id.text_tip).setVisibility(View.VISIBLE);
        selectedList = new ArrayList<>();
        loadDevices();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<DeviceInfo>(context, R.layout.cen_air_control_slave_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo item, final int position) {
                // The state is read live from the air-conditioner handle on every bind, so
                // redrawing the rows is enough to show fresh values.
                AirConState state = GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, item.mDeviceId);
                holder.setText(R.id.dev_name, item.mName);
                holder.setImageDrawable(R.id.slave_img,
                        DeviceUtils.getDevDrawable(CenterAirSlaveCtrAty.this.context, item).devIcon);
                int stateId = state.mPower ? R.string.text_open : R.string.text_switch_off;
                holder.setText(R.id.power_state, getResources().getString(R.string.text_slave_status) + " " + getResources().getString(stateId));
                if (ctrlType == 0) {
                    holder.setText(R.id.other_state, buildCoolingText(state));
                } else if (ctrlType == 1) {
                    holder.setText(R.id.other_state, buildFreshAirText(state));
                } else {
                    holder.setText(R.id.other_state, buildHeatingText(state));
                }
                // A row shows the tick only if some selected device has the same id. The early
                // return skips the line below that hides the tick.
                for (DeviceInfo deviceInfo : selectedList) {
                    if (deviceInfo.mDeviceId == item.mDeviceId) {
                        holder.getView(R.id.ctr_select_img).setVisibility(View.VISIBLE);
                        return;
                    }
                }
                holder.getView(R.id.ctr_select_img).setVisibility(View.GONE);
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(
                new DrawableDividerDecoration(context, 15.0F, 0,
                        context.getResources().getColor(R.color.theme_line_bg)));
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context,
                recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                DeviceInfo deviceInfo = deviceList.get(position);
                // If the tapped device is already selected, it is removed and the method returns
                // at once. The loop therefore never continues over the modified list, and a device
                // can never appear twice.
                for (DeviceInfo select : selectedList) {
                    if (select.mDeviceId == deviceInfo.mDeviceId) {
                        selectedList.remove(select);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
                selectedList.add(deviceInfo);
                adapter.notifyDataSetChanged();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.temp_icon:
                panel.onTempClick();
                break;
            case R.id.mode_icom:
                panel.onModeClick();
                break;
            case R.id.speed_icon:
                panel.onSpeedClick();
                break;
            case R.id.switch_icon:
                panel.onSwitchClick();
                break;

            // The six real-control icons pass the current selection and home to the panel, which
            // acts on the chosen devices.
            case R.id.real_ctr_icon1:
                panel.onRealCtrlIcon1Click(selectedList, GlobalData.currentHome);
                break;

            case R.id.real_ctr_icon2:
                panel.onRealCtrlIcon2Click(selectedList, GlobalData.currentHome);
                break;

            case R.id.real_ctr_icon3:
                panel.onRealCtrlIcon3Click(selectedList, GlobalData.currentHome);
                break;

            case R.id.real_ctr_icon4:
                panel.onRealCtrlIcon4Click(selectedList, GlobalData.currentHome);
                break;

            case R.id.real_ctr_icon5:
                panel.onRealCtrlIcon5Click(selectedList, GlobalData.currentHome);
                break;

            case R.id.real_ctr_icon6:
                panel.onRealCtrlIcon6Click(selectedList, GlobalData.currentHome);
                break;

            case R.id.text_btn_back:
                panel.onBackClick();
                break;

            case R.id.text_btn_ok:
                panel.onOkClick(selectedList, GlobalData.currentHome);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.temp_center_air_layout);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceStateCtrlOk");
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceStateCtrlFail");
        setBroadcastRegister(intentFilter);
        // Must be read before initView, because loadDevices uses it to choose the sub-type filter.
        ctrlType = getIntent().getByteExtra("ctrType", (byte) 0);
        initView();
        // The panel is created after initView, so the list already exists when the panel starts.
        // Every click handler that forwards to the panel relies on this assignment.
        panel=new AirControlPanel(context, CenterAirSlaveCtrAty.this, GlobalData.editHost, ctrlType);
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any received broadcast cancels a pending timeout notifier, if one is set, and hides the
        // current HUD.
        if (timeoutNotifier != null) {
            handler.removeCallbacks(timeoutNotifier);
        }
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "deviceStateCtrlOk":
                // A successful control only shows a refreshing message. The list is reloaded
                // later, when the state broadcast arrives.
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_refresh_state), true);
                break;
            case "thinkerSubStateOk":
                SimpleHUD.dismiss();
                // The data is reloaded into the same list, and the adapter is handed that list
                // again before it redraws.
                loadDevices();
                adapter.setDatas(deviceList);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Builds the summary for ctrlType 0: set temperature, mode, fan speed and room temperature. A
     * mode or speed outside the listed cases adds only its label, with no value text after it.
     */
    private String buildCoolingText(AirConState state) {
        StringBuilder builder = new StringBuilder();
        builder.append(getResources().getString(R.string.text_slave_temperature));
        builder.append(state.mAirConTemperature);
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_irlib_wind_model));
        switch (state.mAirConMode) {
            case COOLING:
                builder.append(getResources().getString(R.string.text_ac_mode_cold));
                break;
            case HEATING:
                builder.append(getResources().getString(R.string.text_ac_mode_heat));
                break;
            case AIR_SUPPLY:
                builder.append(getResources().getString(R.string.text_ac_mode_wind));
                break;
            case DRYING:
                builder.append(getResources().getString(R.string.text_ac_mode_clearwet));
                break;
            default:
                break;
        }
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_irlib_wind_speed));
        switch (state.mAirConSpeed) {
            case HIGH:
                builder.append(getResources().getString(R.string.text_wind_speed_high));
                break;
            case MEDIUM:
                builder.append(getResources().getString(R.string.text_mid_level));
                break;
            case LOW:
                builder.append(getResources().getString(R.string.text_wind_speed_low));
                break;
            default:
                break;
        }
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_room_temp));
        builder.append(": ");
        builder.append(state.mRoomTemperature);
        return builder.toString();
    }

    /**
     * Builds the summary for ctrlType 1: fresh-air mode, fan speed, PM2.5, VOC and room
     * temperature. Unlike the other summaries, it starts with a space and has no set temperature.
     */
    private String buildFreshAirText(AirConState state) {
        StringBuilder builder = new StringBuilder();
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_irlib_wind_model));
        switch (state.mFreshMode) {
            case AUTO:
                builder.append(getResources().getString(R.string.text_ac_mode_auto));
                break;
            case EXCHANGE:
                builder.append(getResources().getString(R.string.text_change_of_air));
                break;
            case EXHAUST:
                builder.append(getResources().getString(R.string.text_exhaust_air));
                break;
            case SMART:
                builder.append(getResources().getString(R.string.text_smart_air));
                break;
            case STRONG:
                builder.append(getResources().getString(R.string.text_strong_air));
                break;
            case SAVING:
                builder.append(getResources().getString(R.string.text_power_save));
                break;
            default:
                break;
        }
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_irlib_wind_speed));
        switch (state.mAirConSpeed) {
            case HIGH:
                builder.append(getResources().getString(R.string.text_wind_speed_high));
                break;
            case MEDIUM:
                builder.append(getResources().getString(R.string.text_mid_level));
                break;
            case LOW:
                builder.append(getResources().getString(R.string.text_wind_speed_low));
                break;
            default:
                break;
        }
        builder.append(" ");
        builder.append("PM2.5:");
        builder.append(" ");
        builder.append(state.mFreshPM25);
        builder.append(" ");
        builder.append("VOC:");
        builder.append(" ");
        builder.append(state.mFreshVOC);
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_room_temp));
        builder.append(": ");
        builder.append(state.mRoomTemperature);
        return builder.toString();
    }

    /**
     * Builds the summary for any ctrlType other than 0 or 1: heating set temperature, sensor
     * temperature, frost-protection on or off, and room temperature.
     */
    private String buildHeatingText(AirConState state) {
        StringBuilder builder = new StringBuilder();
        builder.append(getResources().getString(R.string.text_slave_temperature));
        builder.append(state.mHeatingTemperature);
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_sensor_temperature));
        builder.append(": ");
        builder.append(state.mHeatingDetectTemperature);
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_frost_protection));
        builder.append(": ");
        if (state.mHeatingFrostProtection) {
            builder.append(getResources().getString(R.string.text_open));
        } else {
            builder.append(getResources().getString(R.string.text_switch_off));
        }
        builder.append(" ");
        builder.append(getResources().getString(R.string.text_room_temp));
        builder.append(": ");
        builder.append(state.mRoomTemperature);
        return builder.toString();
    }

    private void loadDevices() {
        // The list is created even when there is no current home, so the adapter never receives
        // null.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        // If there is no current home, the method returns before clearing, so any devices already
        // loaded stay on screen.
        if (GlobalData.currentHome == null) {
            return;
        }
        deviceList.clear();
        List<DeviceInfo> tempList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        // Maps the control type to the device sub-type. For example, ctrlType 0 keeps sub-type 1,
        // 1 keeps 2 and 2 keeps 3.
        int subType = ctrlType + 1;
        for (DeviceInfo info : tempList) {
            if (info.mMainType == DeviceMainType.AIR_CON) {
                // Keeps only air-conditioner devices whose mMd5 equals the edited host's, which
                // ties the listed sub-devices to that host.
                if (info.mMd5.equals(GlobalData.editHost.mMd5) && info.mSubType == subType) {
                    deviceList.add(info);
                }
            }
        }
    }
}
