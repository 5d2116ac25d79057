/*
 * Lists the devices that can become a condition of the scene being built, and sends a tap on one
 * to the step that fits its type. onCreate reads the trigger flag, which says whether the
 * condition goes to the triggers or to the limiting conditions. initView then fills the list
 * either at once or after the control center answers with a broadcast. A tap either adds a fixed
 * condition straight into GlobalData.macroFullInfo and closes with result 11, or opens a settings
 * page with request code 10. Any child page that returns 11 makes this screen return 11 too, so
 * the choice reaches the caller in one step.
 */
package com.sylarex.newthinker.scene;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.ConditionTitleDecoration;
import com.sylarex.newthinker.decoration.DividerDecoration;
import com.sylarex.newthinker.adapter.ConditionDevListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.SecurityModeType;
import com.gl.GlDevType;
import com.gl.SlaveType;

import java.util.ArrayList;
import java.util.List;

/**
 * 联动设备选择和进入其各自的联动设置页面
 */
public class ConitionDevListActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView deviceListView;
    private ConditionDevListAdapter adapter;
    /**
     * The same list instance goes to the adapter and to both decorations, so it must be filled in
     * place; assigning a new list here would leave them showing the old one.
     */
    private List<ConditionDevInfo> deviceList;
    /**
     * True when the condition is a trigger, false when it limits the scene; read in onCreate
     * before initView and passed on to every settings page.
     */
    private boolean isTrigger;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        deviceListView = (RecyclerView) findViewById(R.id.dev_list);
        toolbar.setRightTextVisible(false);
        // Only the limiting role changes the title; in the trigger role the layout's own title
        // stays.
        if (!isTrigger) {
            toolbar.setMainTitle(R.string.text_limit_con);
        }

        // The list starts empty and is filled later by SceneUtils.loadConditionDevList, either
        // directly below or after the broadcast arrives.
        this.deviceList = new ArrayList<>();
        adapter = new ConditionDevListAdapter(context, deviceList, isTrigger);
        deviceListView.setLayoutManager(new LinearLayoutManager(context));
        deviceListView.addItemDecoration(new ConditionTitleDecoration(context, deviceList));
        deviceListView.addItemDecoration(new DividerDecoration(context,
                1, deviceList));
        deviceListView.setAdapter(adapter);
        deviceListView.addOnItemTouchListener(new GestureItemTouchListener(context,
                deviceListView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                final ConditionDevInfo conInfo = deviceList.get(position);
                // Each branch either returns without action when the device may not be added
                // again, adds a fixed condition and closes, or opens a settings page.
                switch (conInfo.type) {
                    case RF315:
                        if (conInfo.hasAdd) {
                            return;
                        }
                        // The second argument becomes the condition's value string, so the
                        // condition is stored without opening any settings page.
                        addConditionResult(conInfo, "01");
                        break;
                    case SHAKE_SENSOR:
                    case GAS_GUARD:
                        if (conInfo.hasAdd) {
                            return;
                        }
                        addConditionResult(conInfo, "0101");
                        break;
                    case SWITCH:
                        if (conInfo.hasAdd) {
                            // Only the feedback-style switch subtypes listed below are checked
                            // further; other switch subtypes open the settings page even when
                            // already added.
                            switch (GlobalData.soLib.roomHandle.getSlaveType(conInfo.subType)) {
                                case FEEDBACK_OUTLET:
                                case CARD_MODULE:
                                case FB1_1:
                                case FB1_NEUTRAL_1:
                                    // Blocks the tap when the device is already used in the
                                    // current role, for example isTriggerAdd true while isTrigger
                                    // is true.
                                    if ((conInfo.isTriggerAdd && isTrigger) ||
                                            (conInfo.isLimitAdd && !isTrigger) ||
                                            (conInfo.isTriggerAdd && conInfo.isLimitAdd)) {
                                        return;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        startConditionSetPage(
                                new Intent(context, SwitchConditionSetActivity.class), conInfo);
                        break;
                    case SWITCH_PANNEL:
                        chooseSwitchOrConditionSet(context, conInfo);
                        break;
                    case LOCATION:
                        //没添加时可以选择，添加过返回
                        if (conInfo.hasAdd) {
                            return;
                        } else {
                            // No device is passed, so the location page gets a null conDev.
                            startConditionSetPage(new Intent(context,
                                    LinkPartConditionDev.class), null);
                        }
                        break;
                    case VALID_TIME:
                        // When not yet added, VALID_TIME has no break and falls into TIMER, so
                        // both open the time page with isAddNew set; that page gets no trigger
                        // extra.
                        if (conInfo.hasAdd) {
                            return;
                        }
                    case TIMER:
                        Intent intent = new Intent(context, TimeConditionSetActivity.class);
                        intent.putExtra("isAddNew", true);
                        intent.putExtra("conDev", conInfo);
                        startActivityForResult(intent, 10);
                        break;
                    case SECURITY_MODE:
                        // Unlike the other branches, an already added security mode tells the user
                        // with a toast instead of silently ignoring the tap.
                        if (conInfo.hasAdd) {
                            ToastUtils.show(context, R.string.text_condition_has_add);
                            return;
                        }

                        // 进入编辑页面
                        Intent intent2 = new Intent(context, SecurityModeConditionSetActivity.class);
                        intent2.putExtra("isAddNew", true);
                        startActivityForResult(intent2, 10);
                        break;

                    case DOOR_LOCK_V2:
                        // Door locks, THI sensors and connect modules open their pages without any
                        // added-before check.
                        startConditionSetPage(
                                new Intent(context, DoorLockConditionSetAty.class), conInfo);
                        break;

                    case THI_SENSOR:
                        startConditionSetPage(
                                new Intent(context, ThiConditionSetAty.class), conInfo);
                        break;

                    case CONNECT_MODILE:
                        startConditionSetPage(
                                new Intent(context, ConnectModuleConditionSetAty.class), conInfo);
                        break;

                    default:
                        // Already added devices are filtered per type: HUMANDTEM always, scene
                        // panels unless their slave type is MACRO_KEY_4, RC remotes in remote
                        // mode, and the four sensor types only in the limiting role.
                        if (conInfo.hasAdd) {
                            switch (conInfo.type) {
                                case HUMANDTEM:
                                    return;
                                case SCENE_PANNEL:
                                    if (GlobalData.soLib.roomHandle.getSlaveType(conInfo.subType)
                                            != SlaveType.MACRO_KEY_4) {
                                        return;
                                    }
                                    break;
                                case RC_REMOTE:
                                    if (conInfo.isRcMode) {
                                        return;
                                    }
                                    break;
                                case IR_SINER:
                                case DOOR_SINER:
                                case SMOKE_SINER:
                                case WATERLEAK_SINER:
                                    // 限制设备不可重复添加
                                    if (conInfo.isLimitAdd && !isTrigger) {
                                        return;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }

                        // In remote mode only an RC_REMOTE row acts: it adds a trigger whose value
                        // comes from getMacroBoradValueString with argument 3 and closes. This
                        // goes to mTriggers whatever isTrigger is, and every other row returns
                        // without action.
                        if (conInfo.isRcMode) {
                            // 遥控模式下直接添加遥控触发条件，其他设备不可选
                            if (conInfo.type == ConditionDevType.RC_REMOTE) {
                                ConditionInfo info =
                                        new ConditionInfo(ConditionType.DEVICE,
                                                conInfo.md5, conInfo.mSubId, GlobalData.soLib.conditionHandle
                                                .getMacroBoradValueString((byte) 3), 0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
                                GlobalData.macroFullInfo.mTriggers.add(info);
                                setResult(11);
                                finish();
                            }
                            return;
                        }

                        // Every other device falls back to the generic condition page.
                        startConditionSetPage(
                                new Intent(context, ConditonSetActivity.class), conInfo);
                        break;
                }
            }
        }));
        // 添加扩展设备的联动属性
        if (GlobalData.controlCenter != null) {
            // Without a control center the list stays empty. Mini models are loaded at once; any
            // other center is first asked for its linked devices, and the list is loaded when
            // onMyReceive gets the broadcast.
            if (GlobalData.controlCenter.mSubType == GlDevType.THINKER_MINI.ordinal()
                    || GlobalData.controlCenter.mSubType == GlDevType.THINKER_MINI_86.ordinal()) {
                SceneUtils.loadConditionDevList(context, isTrigger, deviceList, handler);
            } else {
                GlobalData.soLib.centerHandle
                        .toDeviceCenterLinkGet(GlobalData.currentHome.mHomeId,
                                GlobalData.controlCenter.mDeviceId);
            }
        }
    }

    /**
     * 　处理子线程消息
     */
    @Override
    public void messageDeal(Message msg) {
        // Message 1 only tells the adapter that deviceList has changed; other message codes are
        // ignored.
        switch (msg.what) {
            case 1:
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 11 from a child page opened with code 10 means a condition was saved, so this
        // screen passes 11 on and closes; other results, such as a cancel, leave the list open.
        if (requestCode == 10) {
            if (resultCode == 11) {
                setResult(11);
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true, so a caller that sends no extra gets the trigger role.
        this.isTrigger = getIntent().getBooleanExtra("trigger", true);
        setContentView(R.layout.condition_dev_list);
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction("fromDeviceCenterLinkGetOk");
        // Registering before initView means the answer to the request sent in initView can be
        // received.
        setBroadcastRegister(homeFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceCenterLinkGetOk":
                // Loads the list only after the center reports its linked devices.
                SceneUtils.loadConditionDevList(context, isTrigger, deviceList, handler);
                break;
            default:
                break;
        }
    }

    /**
     * 作为触发条件时让用户选择进入反馈开关或场景面板的设置界面
     */
    private void chooseSwitchOrConditionSet(SuperBaseActivity context,
                                            final ConditionDevInfo conInfo) {
        // In the trigger role a panel can act as a feedback switch or as a scene panel, so the
        // user picks one; position 0 opens the switch page and any other position opens the
        // generic condition page.
        if (isTrigger) {
            List<String> list = new ArrayList<>();
            list.add(context.getString(R.string.text_fackback_fb));
            list.add(context.getString(R.string.text_scene_pannel));
            DialogUtils.showItemListDialog(context, list,
                    new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View view, int position) {
                            super.onItemClick(view, position);
                            if (position == 0) {
                                startConditionSetPage(
                                        new Intent(context, SwitchConditionSetActivity.class),
                                        conInfo);
                            } else {
                                startConditionSetPage(
                                        new Intent(context, ConditonSetActivity.class), conInfo);
                            }
                        }
                    });
        } else {
            // As a limiting condition the panel always uses the switch page.
            startConditionSetPage(new Intent(context, SwitchConditionSetActivity.class), conInfo);
        }
    }

    /**
     * 直接添加设备联动条件并返回
     */
    private void addConditionResult(ConditionDevInfo conInfo, String resultCode) {
        // The resultCode parameter is stored as the condition's value and is not used as the
        // activity result; all numeric fields are zero and the security mode is NONE.
        ConditionInfo info = new ConditionInfo(
                ConditionType.DEVICE, conInfo.md5, conInfo.mSubId, resultCode, 0, 0, 0, 0, 0, 0, SecurityModeType.NONE);
        if (isTrigger) {
            GlobalData.macroFullInfo.mTriggers.add(info);
        } else {
            GlobalData.macroFullInfo.mAdditions.add(info);
        }
        // Closing with 11 matches the code this screen itself passes up when a child page saves.
        setResult(11);
        finish();
    }

    /**
     * 进入各条件设置页面的通用设置
     */
    private void startConditionSetPage(Intent intent, ConditionDevInfo conInfo) {
        // Every page opened here gets isEdit false, because a condition picked from this list is
        // always new; results come back through onActivityResult under code 10.
        intent.putExtra("conDev", conInfo);
        if (isTrigger) {
            intent.putExtra("trigger", true);
        } else {
            intent.putExtra("trigger", false);
        }
        intent.putExtra("isEdit", false);
        this.startActivityForResult(intent, 10);
    }


}
