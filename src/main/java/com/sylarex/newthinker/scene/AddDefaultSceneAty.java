/*
 * Lists the preset scene templates a user can start from when adding a scene, and greys out any
 * template whose devices the home lacks. loadDefaultScenes sorts the current home's devices into
 * feedback, door sensor, motion sensor and AC groups. It then builds one DefaultSceneInfo per
 * template, enables or disables each one from those group sizes, and puts the disabled ones last.
 * initView binds that list to a RecyclerView. Tapping a disabled row shows the reason in a dialog;
 * tapping an enabled one opens the matching editor, seeding GlobalData.macroFullInfo through
 * startActionSet except for the custom template, and closes this screen.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.Fb1ListChooseAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DefaultSceneInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.SceneType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.ConditionInfo;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.MacroFullInfo;
import com.gl.SecurityModeType;

import java.util.ArrayList;
import java.util.List;

public class AddDefaultSceneAty extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<DefaultSceneInfo> adapter;

    /**
     * Device groups filled by loadDefaultScenes from the home's device list; only their sizes are
     * read, to decide which templates are usable. Each reload clears them first so a device is
     * never counted twice.
     */
    private List<DeviceInfo> feedbackDevices = new ArrayList<>();
    private List<DeviceInfo> doorSensorDevices = new ArrayList<>();
    private List<DeviceInfo> motionSensorDevices = new ArrayList<>();
    private List<DeviceInfo> acDevices = new ArrayList<>();

    /**
     * Backing list of the adapter and the list the click handler indexes by position, so the order
     * of entries here is the order of rows on screen.
     */
    private List<DefaultSceneInfo> sceneInfos = new ArrayList<>();
    /**
     * Holds unusable templates only while the list is being built; they are appended to sceneInfos
     * at the end of loadDefaultScenes.
     */
    private List<DefaultSceneInfo> disabledSceneInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        // The flag lives in GlobalData, so it outlives this activity, and this screen never clears
        // it.
        GlobalData.isAddScene = true;
        // initView calls loadDefaultScenes before it creates the adapter, so the list is already
        // filled at first layout.
        initView();
    }

    /**
     * Rebuilds both the device groups and the template list from scratch on each call. Templates
     * are added in a fixed order: custom, go home, leave home, one-key on, one-key off, door
     * opened light on, people come light on, people leave light off, door opened AC off.
     */
    private void loadDefaultScenes() {
        feedbackDevices.clear();
        doorSensorDevices.clear();
        motionSensorDevices.clear();
        acDevices.clear();

        sceneInfos.clear();
        disabledSceneInfos.clear();

        // Fetches every device of the current home, so GlobalData.currentHome must be set before
        // this screen opens.
        List<DeviceInfo> deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : deviceInfos) {
            switch (info.mMainType) {
                case SLAVE:
                    // Slave devices are classified by the slave type derived from mSubType. The
                    // ten types listed below all count as feedback devices, and any other slave
                    // type is ignored.
                    switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
                        case FB1_2:
                        case FB1_1:
                        case FB1_3:
                        case FEEDBACK_OUTLET:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                        case CARD_MODULE:
                            feedbackDevices.add(info);
                            break;
                        case DOOR_SENSOR:
                            doorSensorDevices.add(info);
                            break;
                        case MOTION_SENSOR:
                            motionSensorDevices.add(info);
                            break;
                        default:
                            break;
                    }
                    break;
                case DATABASE:
                    // For database devices, mSubType is used directly as the ordinal into
                    // DatabaseType, and only AC entries are kept.
                    switch (DatabaseType.values()[info.mSubType]) {
                        case AC:
                            acDevices.add(info);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        // The names array is read out of list order, at indices 0, 3, 4, 1, 2, 5, 6, 7, 8, so the
        // string array must keep each name at that position.
        String[] names = getResources().getStringArray(R.array.default_scene_type);
        {
            // Custom, go home and leave home need no particular device, so they are always enabled
            // with an empty description.
            DefaultSceneInfo tmp = new DefaultSceneInfo();
            tmp.mIcon = 0;
            tmp.mName = names[0];
            tmp.mImgResId = R.drawable.scene_zidingyi_nor;
            tmp.mType = SceneType.CUSTOM;
            tmp.isEnable = true;
            tmp.mDescription = "";
            sceneInfos.add(tmp);
        }
        {
            DefaultSceneInfo tmp = new DefaultSceneInfo();
            tmp.mIcon = 0;
            tmp.mName = names[3];
            tmp.mImgResId = R.drawable.scene_gohome;
            tmp.mType = SceneType.GO_HOME;
            tmp.isEnable = true;
            tmp.mDescription = "";
            sceneInfos.add(tmp);
        }
        {
            DefaultSceneInfo tmp = new DefaultSceneInfo();
            tmp.mIcon = 1;
            tmp.mName = names[4];
            tmp.mImgResId = R.drawable.scene_leavehome;
            tmp.mType = SceneType.LEAVE_HOME;
            tmp.isEnable = true;
            tmp.mDescription = "";
            sceneInfos.add(tmp);
        }
        {
            // One-key on and off depend only on feedback devices: with none, the row is disabled
            // and its description explains why.
            DefaultSceneInfo tmp = new DefaultSceneInfo();
            tmp.mIcon = 23;
            tmp.mName = names[1];
            tmp.mImgResId = R.drawable.scene_lighton;
            tmp.mType = SceneType.ONE_KEY_ON;
            if (feedbackDevices.size() == 0) {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_fb);
                disabledSceneInfos.add(tmp);
            } else {
                tmp.isEnable = true;
                tmp.mDescription = "";
                sceneInfos.add(tmp);
            }
        }
        {
            DefaultSceneInfo tmp = new DefaultSceneInfo();
            tmp.mIcon = 22;
            tmp.mName = names[2];
            tmp.mImgResId = R.drawable.scene_lightoff;
            tmp.mType = SceneType.ONE_KEY_OFF;
            tmp.isEnable = true;
            if (feedbackDevices.size() == 0) {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_fb);
                disabledSceneInfos.add(tmp);
            } else {
                tmp.isEnable = true;
                tmp.mDescription = "";
                sceneInfos.add(tmp);
            }
        }
        {
            // Templates that need two device kinds pick one of four outcomes, so the description
            // names exactly what is missing. For example, two feedback devices and no door sensor
            // fall into the third branch: disabled, with the no-door-sensor text.
            DefaultSceneInfo tmp = new DefaultSceneInfo();
            tmp.mIcon = 24;
            tmp.mName = names[5];
            tmp.mImgResId = R.drawable.scene_kaimenkaideng_nor;
            tmp.mType = SceneType.DOOR_OPENED_LIGHT_ON;
            if (feedbackDevices.size() != 0 && doorSensorDevices.size() != 0) {
                tmp.isEnable = true;
                tmp.mDescription = "";
                sceneInfos.add(tmp);
            } else if (feedbackDevices.size() == 0 && doorSensorDevices.size() != 0) {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_fb);
                disabledSceneInfos.add(tmp);
            } else if (feedbackDevices.size() != 0 && doorSensorDevices.size() == 0) {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_door_sensor);
                disabledSceneInfos.add(tmp);
            } else {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_fb_and_door_sensor);
                disabledSceneInfos.add(tmp);
            }
        }
        {
            // Both people templates run the same four-way check as the door template, using
            // motionSensorDevices in place of door sensors.
            DefaultSceneInfo tmp = new DefaultSceneInfo();
            tmp.mIcon = 25;
            tmp.mName = names[6];
            tmp.mImgResId = R.drawable.scene_renlaikaideng_nor;
            tmp.mType = SceneType.PEOPLE_COME_LIGHT_ON;
            if (feedbackDevices.size() != 0 && motionSensorDevices.size() != 0) {
                tmp.isEnable = true;
                tmp.mDescription = "";
                sceneInfos.add(tmp);
            } else if (feedbackDevices.size() == 0 && motionSensorDevices.size() != 0) {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_fb);
                disabledSceneInfos.add(tmp);
            } else if (feedbackDevices.size() != 0 && motionSensorDevices.size() == 0) {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_ir_sensor);
                disabledSceneInfos.add(tmp);
            } else {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_fb_and_ir_sensor);
                disabledSceneInfos.add(tmp);
            }
        }
        {
            DefaultSceneInfo tmp = new DefaultSceneInfo();
            tmp.mIcon = 26;
            tmp.mName = names[7];
            tmp.mImgResId = R.drawable.scene_renzouguandeng_nor;
            tmp.mType = SceneType.PEOPLE_LEAVE_LIGHT_OFF;
            if (feedbackDevices.size() != 0 && motionSensorDevices.size() != 0) {
                tmp.isEnable = true;
                tmp.mDescription = "";
                sceneInfos.add(tmp);
            } else if (feedbackDevices.size() == 0 && motionSensorDevices.size() != 0) {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_fb);
                disabledSceneInfos.add(tmp);
            } else if (feedbackDevices.size() != 0 && motionSensorDevices.size() == 0) {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_ir_sensor);
                disabledSceneInfos.add(tmp);
            } else {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_fb_and_ir_sensor);
                disabledSceneInfos.add(tmp);
            }
        }
        {
            // Door opened AC off pairs the AC group with door sensors instead of feedback devices.
            DefaultSceneInfo tmp = new DefaultSceneInfo();
            tmp.mIcon = 27;
            tmp.mName = names[8];
            tmp.mImgResId = R.drawable.scene_kaimenkaikongtiao_nor;
            tmp.mType = SceneType.DOOR_OPENED_AC_OFF;
            if (acDevices.size() != 0 && doorSensorDevices.size() != 0) {
                tmp.isEnable = true;
                tmp.mDescription = "";
                sceneInfos.add(tmp);

            } else if (acDevices.size() == 0 && doorSensorDevices.size() != 0) {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_ac);
                disabledSceneInfos.add(tmp);
            } else if (acDevices.size() != 0 && doorSensorDevices.size() == 0) {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_door_sensor);
                disabledSceneInfos.add(tmp);
            } else {
                tmp.isEnable = false;
                tmp.mDescription = context.getString(R.string.text_none_ac_and_door_sensor);
                disabledSceneInfos.add(tmp);
            }
        }
        // unavailable scenes are listed after the available ones
        sceneInfos.addAll(disabledSceneInfos);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) this.findViewById(R.id.security_title);
        recyclerView = (RecyclerView) this.findViewById(R.id.list_view);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setMainTitle(R.string.text_add_scene);
        // The right toolbar text is hidden; this screen acts only on row taps.
        toolbar.setRightTextVisible(false);

        loadDefaultScenes();
        // The adapter is given the same sceneInfos list object, so a position from the touch
        // listener maps straight to an entry in that list.
        adapter = new CommonAdapter<DefaultSceneInfo>(context,
                R.layout.scene_action_set_item, sceneInfos) {

            @Override
            public void convert(ViewHolder holder, DefaultSceneInfo item, int position) {
                holder.setBackgroundRes(R.id.item_icon, item.mImgResId);
                holder.setText(R.id.item_name, item.mName);
                holder.setText(R.id.item_hint, item.mDescription);
                // Disabled rows get a grey name and show their reason in item_hint. Enabled rows
                // hide the hint, whose text is empty for them anyway.
                holder.setTextColorRes(R.id.item_name, item.isEnable ? R.color.gl_black_80 : R.color.gray_text);
                holder.getView(R.id.item_hint).setVisibility(item.isEnable ? View.GONE : View.VISIBLE);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A disabled template only shows its description in a tip dialog; the early return
                // keeps this screen open.
                if (!sceneInfos.get(position).isEnable) {
                    DialogUtils.showTipDialog(context, sceneInfos.get(position).mDescription,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    super.onClick(dialogInterface, i);
                                }
                            },
                            null, false,
                            R.string.text_confirm,
                            R.string.text_cancel);
                    return;
                }
                // Each type picks its editor. Custom opens AddAutoSceneActivity without seeding a
                // macro, while every other type goes through startActionSet. Only the two
                // door-opened templates pass true as isSlave.
                switch (sceneInfos.get(position).mType) {
                    case CUSTOM:
                        startActivity(new Intent(context, AddAutoSceneActivity.class));
                        break;

                    case ONE_KEY_ON:
                    case ONE_KEY_OFF:
                        startActionSet(position, false, Fb1ListChooseAty.class);
                        break;

                    case GO_HOME:
                    case LEAVE_HOME:
                        startActionSet(position, false, SceneActionListActivity.class);
                        break;

                    case PEOPLE_COME_LIGHT_ON:
                    case PEOPLE_LEAVE_LIGHT_OFF:
                        startActionSet(position, false, QuickConditionSetAty.class);
                        break;

                    case DOOR_OPENED_LIGHT_ON:
                    case DOOR_OPENED_AC_OFF:
                        startActionSet(position, true, QuickConditionSetAty.class);
                        break;
                }
                // Reached for every enabled row, so the chooser closes right after the editor has
                // been started.
                finish();
            }
        }));
    }

    /**
     * Replaces GlobalData.macroFullInfo with a new macro named and iconed after the chosen
     * template, holding two empty ConditionInfo lists, an empty ActionInfo list and
     * SecurityModeType.NONE, then starts clz. The target gets the macro through GlobalData rather
     * than through the Intent, so this assignment must happen before startActivity.
     */
    private void startActionSet(int position, boolean isSlave, Class clz) {
        GlobalData.macroFullInfo = new MacroFullInfo(0,
                sceneInfos.get(position).mName,
                sceneInfos.get(position).mIcon,
                false,
                true,
                "",
                new ArrayList<ConditionInfo>(),
                new ArrayList<ConditionInfo>(),
                new ArrayList<ActionInfo>(),
                0,
                SecurityModeType.NONE);
        Intent intent = new Intent(context, clz);
        // isSlave is sent under the key slaveType, and isEdit is always false from this screen.
        intent.putExtra("slaveType", isSlave);
        intent.putExtra("isEdit", false);
        startActivity(intent);
    }
}
