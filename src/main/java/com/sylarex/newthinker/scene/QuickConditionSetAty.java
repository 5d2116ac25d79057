/*
 * Lists slave sensors of one kind, door or motion, lets the user select several of them, and
 * writes one trigger per chosen sensor into GlobalData.macroFullInfo before moving on to
 * Fb1ListChooseAty. The macro's mIcon value (24 to 27) picks the title and the hint text. It also
 * decides whether the time row edits a wait in minutes (continue mode) or a valid-time window.
 * Both time dialogs report back through the two ResultCallback onResult overloads, which fill
 * waitMinutes or the window fields. rightClick later reads those fields to build the conditions.
 * onCreate must set slaveType and isDoorSensor before initView runs, because the device query and
 * the hint text depend on them.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.Fb1ListChooseAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.listener.ResultCallback;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.sylarex.newthinker.view.CustomValidTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceMainType;
import com.gl.SecurityModeType;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用的从设备条件设置界面，用于开门亮灯、有人亮灯、无人关灯、开门关空调
 */
public class QuickConditionSetAty extends BaseActivity implements CommonToolbar.RightListener,
        ResultCallback {


    private TextView tipText;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private TextView timeValueText;
    private TextView timeTitleText;
    private CommonAdapter<DeviceAllInfo> adapter;
    /**
     * Backs the adapter; the isChoose flags on its entries are the only record of which sensors
     * are selected, and rightClick reads them directly.
     */
    private List<DeviceAllInfo> deviceList;
    /**
     * Changed only by the single-value onResult; if the user never opens the dialog, conditions
     * built with it carry 0.
     */
    private int waitMinutes = 0;
    /**
     * Minutes since midnight. initView sets 0 to 1439 for icons 24 and 25; for other icons these
     * stay 0 unless the range dialog reports values.
     */
    private int validStartMinutes;
    private int validEndMinutes;
    private SlaveType slaveType;
    /**
     * Chooses which wheel dialog onClick opens and whether rightClick adds the VALID_TIME limit.
     * It is set only in the non-empty branch of initView and stays false for icons outside 24 to
     * 27.
     */
    private boolean isContinueMode;
    private boolean isDoorSensor;

    @Override
    public void initView() {
        // Inflating this stub adds its layout to the view tree, so it is done before the title,
        // tip and list are looked up by id.
        ViewStub viewStub = (ViewStub) findViewById(R.id.slave_con);
        viewStub.inflate();
        toolbar = (CommonToolbar) findViewById(R.id.title);
        this.tipText = (TextView) findViewById(R.id.choose_tip);
        recyclerView = (RecyclerView) findViewById(R.id.choose_list);
        // The query is filtered by slaveType, so onCreate must have set it before this call.
        deviceList = SceneUtils.getSceneDeviceList(context, false, DeviceMainType.SLAVE, slaveType);
        // With no sensors of the required type, only a hint is shown. The next button stays
        // hidden, so rightClick cannot run on an empty list.
        if (deviceList.size() == 0) {
            toolbar.setRightTextVisible(false);
            // The title is set from mIcon even when no sensor exists; an icon outside 24 to 27
            // leaves the title unset.
            switch (GlobalData.macroFullInfo.mIcon) {
                case 24:
                    toolbar.setMainTitle(R.string.text_open_door_light);
                    break;
                case 25:
                    toolbar.setMainTitle(R.string.text_has_people_light);
                    break;
                case 26:
                    toolbar.setMainTitle(R.string.text_no_people_lightoff);
                    break;
                case 27:
                    toolbar.setMainTitle(R.string.text_open_door_airoff);
                    break;
            }
            if (isDoorSensor) {
                tipText.setText(R.string.text_no_door_siner);
            } else {
                tipText.setText(R.string.text_no_ir_siner);
            }
        } else {
            toolbar.setRightText(getResources().getString(R.string.text_next));
            // The time row exists only when sensors are present; timeValueText stays null
            // otherwise, and the row's click listener is only attached in this branch.
            viewStub = (ViewStub) findViewById(R.id.vs_continue_time);
            viewStub.inflate();
            timeValueText = (TextView) findViewById(R.id.text_time);
            timeTitleText = (TextView) findViewById(R.id.text_time_title);
            // The per-icon setup also decides the time mode. Icons 26 and 27 start the label at
            // "0" plus the minutes-after text, which matches the initial waitMinutes of 0.
            switch (GlobalData.macroFullInfo.mIcon) {
                case 24:
                    toolbar.setMainTitle(R.string.text_open_door_light);
                    isContinueMode = false;
                    tipText.setText(R.string.text_door_sensor_tip1);
                    timeTitleText.setText(R.string.text_valid_time);
                    timeValueText.setText("00:00~23:59");
                    validStartMinutes = 0;
                    // The default valid window is the whole day in minutes: 23 * 60 + 59 = 1439,
                    // shown as 00:00~23:59.
                    validEndMinutes = 23 * 60 + 59;
                    break;
                case 25:
                    toolbar.setMainTitle(R.string.text_has_people_light);
                    isContinueMode = false;
                    tipText.setText(R.string.text_ir_sensor_tip1);
                    timeTitleText.setText(R.string.text_valid_time);
                    timeValueText.setText("00:00~23:59");
                    validStartMinutes = 0;
                    validEndMinutes = 23 * 60 + 59;
                    break;
                case 26:
                    toolbar.setMainTitle(R.string.text_no_people_lightoff);
                    isContinueMode = true;
                    tipText.setText(R.string.text_ir_sensor_tip2);
                    timeTitleText.setText(R.string.text_continue_time);
                    timeValueText.setText("0" + getResources().getString(R.string.text_min_after));
                    break;
                case 27:
                    toolbar.setMainTitle(R.string.text_open_door_airoff);
                    isContinueMode = true;
                    tipText.setText(R.string.text_door_sensor_tip2);
                    timeTitleText.setText(R.string.text_continue_time);
                    timeValueText.setText("0" + getResources().getString(R.string.text_min_after));
                    break;
            }
            // Clicks on the time row go to onClick below, which picks the dialog from
            // isContinueMode.
            findViewById(R.id.ll_continue_time).setOnClickListener(this);
        }

        // Binds each row to its icon, device name and room in parentheses, and clears dev_name.
        // The selection circle mirrors isChoose, so a full redraw after a toggle shows the current
        // state.
        adapter = new CommonAdapter<DeviceAllInfo>(context, R.layout.dev_info_list_item, deviceList) {
            @Override
            public void convert(ViewHolder holder, DeviceAllInfo deviceAllInfo, int position) {
                holder.setBackgroundRes(R.id.item_icon, deviceAllInfo.drawable);
                String room = deviceAllInfo.room;
                holder.setText(R.id.dev_type, deviceAllInfo.dev.mName);
                holder.setText(R.id.dev_room, "(" + room + ")");
                holder.setText(R.id.dev_name, "");
                if (deviceAllInfo.isChoose) {
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_sel);
                } else {
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_normal);
                }
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a row toggles selection, so several sensors can be chosen and each
                // becomes its own trigger.
                deviceList.get(position).isChoose = !deviceList.get(position).isChoose;
                adapter.notifyDataSetChanged();
            }
        }));
        // The toolbar's next text calls rightClick, which commits the selection.
        toolbar.setRightClick(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // In continue mode a single-value wheel answers through onResult(type, result,
            // result1); otherwise a start–end wheel answers through the four-argument onResult.
            case R.id.ll_continue_time:
                if (isContinueMode) {
                    new CustomTimeWheelDialog.Builder().create(context, true, this, true,
                            context.getString(R.string.text_time_start));
                } else {
                    new CustomValidTimeWheelDialog.Builder().create(context, this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_set_aty_layout);
        // The extra named slaveType carries a boolean: true, the default, means door sensor and
        // false means motion sensor.
        isDoorSensor = getIntent().getBooleanExtra("slaveType", true);
        if (isDoorSensor) {
            slaveType = SlaveType.DOOR_SENSOR;
        } else {
            slaveType = SlaveType.MOTION_SENSOR;
        }
        initView();
    }


    /**
     * Gathers the selected sensors and refuses to continue with none. It then appends the built
     * conditions to the shared macro and hands off to the next screen.
     */
    @Override
    public void rightClick() {
        List<DeviceAllInfo> chooseList = new ArrayList<>();
        for (DeviceAllInfo info : deviceList) {
            if (info.isChoose) {
                chooseList.add(info);
            }
        }
        if (chooseList.size() == 0) {
            ToastUtils.show(context, R.string.text_please_choose_dev);
            return;
        }
        ConditionInfo addCon = null;
        ConditionInfo conIn = null;
        // One DEVICE trigger is added per chosen sensor, but only one shared VALID_TIME limit is
        // built, created on the first pass.
        for (DeviceAllInfo info : chooseList) {
            // Icons 24 and 25 use getDoorMotionValueString(true) with no wait. Icon 26 uses false
            // with waitMinutes. Icon 27, and any other icon, uses true with waitMinutes. The wait
            // goes in the ninth constructor argument.
            switch (GlobalData.macroFullInfo.mIcon) {
                case 24:
                    conIn = new ConditionInfo(ConditionType.DEVICE, info.dev.mMd5, info.dev.mSubId,
                            GlobalData.soLib.conditionHandle.getDoorMotionValueString(true), 0, 0, 0, 0, 0, 0,
                            SecurityModeType.NONE);
                    if (addCon == null) {
                        // 127 uses all seven low bits, presumably one per weekday; the window is
                        // validStartMinutes to validEndMinutes.
                        addCon = new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0,
                                127, validStartMinutes, validEndMinutes, 0, 0, SecurityModeType.NONE);
                    }
                    break;
                case 25:
                    conIn = new ConditionInfo(ConditionType.DEVICE, info.dev.mMd5, info.dev.mSubId,
                            GlobalData.soLib.conditionHandle.getDoorMotionValueString(true), 0, 0, 0, 0, 0, 0,
                            SecurityModeType.NONE);
                    if (addCon == null) {
                        addCon = new ConditionInfo(ConditionType.VALID_TIME, "", 0, "", 0,
                                127, validStartMinutes, validEndMinutes, 0, 0, SecurityModeType.NONE);
                    }
                    break;
                case 26:
                    conIn = new ConditionInfo(ConditionType.DEVICE, info.dev.mMd5, info.dev.mSubId,
                            GlobalData.soLib.conditionHandle.getDoorMotionValueString(false), 0, 0, 0, 0, waitMinutes, 0, SecurityModeType.NONE);
                    break;
                default:
                    conIn = new ConditionInfo(ConditionType.DEVICE, info.dev.mMd5, info.dev.mSubId,
                            GlobalData.soLib.conditionHandle.getDoorMotionValueString(true), 0, 0, 0, 0, waitMinutes, 0, SecurityModeType.NONE);
                    break;
            }
            // Appends to the global trigger list, the same list MainConditionListActivity shows
            // for start conditions, so it appears there without copying.
            GlobalData.macroFullInfo.mTriggers.add(conIn);
        }
        // Set for every icon once at least one sensor was chosen.
        GlobalData.macroFullInfo.mAutoOn = true;
        // addCon is non-null only for icons 24 and 25, which are exactly the non-continue-mode
        // cases, so a null limit is never added.
        if (!isContinueMode) {
            GlobalData.macroFullInfo.mAdditions.add(addCon);
        }
        Intent intent = new Intent(context, Fb1ListChooseAty.class);
        startActivity(intent);
        // This screen finishes after handing off, so Back from the next screen does not return
        // here to add the triggers twice.
        finish();
    }

    @Override
    public void onResult(String type, String result, String result1) {
        // result is the chosen minute count as decimal text; 0 leaves the label empty.
        int min = Integer.valueOf(result);
        // Stored before the label is built, so rightClick sees the new value even when it is 0.
        waitMinutes = min;
        StringBuilder sb = new StringBuilder();
        // For "5" the label becomes 5, then the minute text, then the after text; the two checks
        // test the same condition, so the unit and the suffix appear together or not at all.
        if (min != 0) {
            sb.append(min);
            sb.append(getResources().getString(R.string.text_minute));
        }
        if (min != 0) {
            sb.append(getResources().getString(R.string.text_after));
        }
        timeValueText.setText(sb.toString());
    }

    @Override
    public void onResult(String startHour, String startMinute, String endHour,
                         String endMinute) {
        // Hours and minutes are combined into minutes since midnight, e.g. "07","30" gives 7 * 60
        // + 30 = 450. The label shows the strings exactly as received.
        validStartMinutes = Integer.valueOf(startHour) * 60
                + Integer.valueOf(startMinute);
        validEndMinutes = Integer.valueOf(endHour) * 60
                + Integer.valueOf(endMinute);
        // The times are stored as given: 22:00~06:00 yields start 1320 and end 360, and the label
        // shows the raw strings.
        timeValueText.setText(startHour + ":" + startMinute + "~" + endHour + ":" + endMinute);
    }
}
