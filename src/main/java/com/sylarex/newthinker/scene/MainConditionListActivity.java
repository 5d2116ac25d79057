/*
 * Lists and edits either the starting (trigger) conditions or the limiting conditions of the scene
 * held in GlobalData.macroFullInfo, working on that global list itself rather than on a copy.
 * Tapping a row records the condition in GlobalData.editConInfo and its index in editPosition,
 * then opens an editor picked by condition type or device type, or offers deletion when no
 * matching device is found. Every editor and picker is started with request code 10, and
 * onActivityResult refreshes the list or removes the edited row depending on the result code.
 * onCreate must read isTrigger before calling initView, because initView uses it to choose the
 * list and texts.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.TopSpacingDecoration;
import com.sylarex.newthinker.adapter.ConditionAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要条件列表界面。包括起始条件、限制条件
 */
public class MainConditionListActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private ConditionAdapter adapter;
    private List<ConditionInfo> conditionList;
    /**
     * Read from the "isTrigger" intent extra, defaulting to true; it picks the list, the titles
     * and the footer texts, and is passed on to every editor.
     */
    private boolean isTrigger;
    /**
     * Index of the row last tapped; editors receive it as "editPosition", and a result code of 12
     * removes the row at this index.
     */
    private int editPosition;
    /**
     * Wraps the adapter to append the footer row, so all change notifications go to the wrapper
     * rather than the adapter.
     */
    private HeaderAndFooterWrapper headerFooterWrapper;
    private View footerView;
    private TextView addText;
    private List<DeviceInfo> deviceList;
    private boolean deviceListIsLocation;

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.security_title);
        recyclerView = (RecyclerView) findViewById(R.id.list_view);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setRightTextVisible(false);
        // conditionList refers to the list stored in GlobalData.macroFullInfo, so every remove()
        // on this screen changes the scene data directly.
        if (isTrigger) {
            toolbar.setMainTitle(R.string.text_start_con);
            conditionList = GlobalData.macroFullInfo.mTriggers;
        } else {
            toolbar.setMainTitle(R.string.text_limit_con);
            conditionList = GlobalData.macroFullInfo.mAdditions;
        }
        // The adapter shares the same list reference, so a remove() followed by
        // notifyDataSetChanged on the wrapper is enough to refresh the rows.
        adapter = new ConditionAdapter(context, isTrigger, conditionList);
        headerFooterWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(headerFooterWrapper);
        // Inflated against recyclerView only for layout parameters; attachToRoot is false because
        // the wrapper places the view itself.
        footerView = LayoutInflater.from(context)
                .inflate(R.layout.add_footer_with_img_layout, recyclerView, false);
        addText = (TextView) footerView.findViewById(R.id.add_text);
        // The footer reads "add" when the list is empty and "add more" otherwise; onActivityResult
        // repeats this choice after each editor returns.
        if (isTrigger) {
            if (conditionList.size() > 0) {
                addText.setText(R.string.text_add_more_main_con);
            } else {
                addText.setText(R.string.text_add_main_con);
            }
        } else {
            if (conditionList.size() > 0) {
                addText.setText(R.string.text_add_more_limit_con);
            } else {
                addText.setText(R.string.text_add_limit_con);
            }
        }
        headerFooterWrapper.addFootView(footerView);
        TopSpacingDecoration spacingDecoration = new TopSpacingDecoration(12);
        recyclerView.addItemDecoration(spacingDecoration);
        // onClick acts only on the id R.id.ll_footer_add, so the footer layout's root view must
        // carry that id for taps to reach the add branch.
        footerView.setOnClickListener(this);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // Positions at or past the list size belong to the footer; with 3 conditions, for
                // example, the footer sits at position 3 and is ignored here.
                if (position >= conditionList.size()) {
                    return;
                }
                editPosition = position;
                // Editors read the condition to edit from GlobalData.editConInfo rather than from
                // the intent, so it must be set before any editor starts.
                GlobalData.editConInfo = conditionList.get(position);
                Log.e("conditionList", "onItemClick: " + GlobalData.editConInfo.mType.name());
                if (GlobalData.editConInfo.mType == ConditionType.TIMER
                        || GlobalData.editConInfo.mType == ConditionType.VALID_TIME) {
                    Intent intent = new Intent(context, TimeConditionSetActivity.class);
                    intent.putExtra("isAddNew", false);
                    startActivityForResult(intent, 10);
                } else if (GlobalData.editConInfo.mType == ConditionType.SECURITY_MODE) {
                    Intent intent = new Intent(context, SecurityModeConditionSetActivity.class);
                    intent.putExtra("isAddNew", false);
                    startActivityForResult(intent, 10);
                } else if (GlobalData.editConInfo.mType == ConditionType.LOCATION) {
                    // Type 2 is checked against the device list, while any other type only needs
                    // the current home to have at least one location part.
                    byte locationType = GlobalData.soLib.conditionHandle.getLocationType(GlobalData.editConInfo.mValue);
                    if (locationType == 2) {
                        ConditionDevInfo conditionDevInfo = findConditionDevInfo(GlobalData.editConInfo);
                        if (conditionDevInfo == null) {
                            // Offers to delete the condition and returns without opening an
                            // editor.
                            showDeleteConfirm(R.string.text_need_del_con_tip, position);
                            return;
                        }
                    } else {
                        int partCount = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId).size();
                        if (partCount == 0) {
                            showDeleteConfirm(R.string.text_need_del_con_tip, position);
                            return;
                        }

                    }
                    // The event flag and the location type are passed to the location editor along
                    // with isEdit true.
                    boolean event = GlobalData.soLib.conditionHandle.getLocationEvent(GlobalData.editConInfo.mValue);
                    Intent intent = new Intent(context, LinkPartConditionDev.class);
                    intent.putExtra("trigger", isTrigger);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("event", event);
                    intent.putExtra("type", (int) locationType);
                    startActivityForResult(intent, 10);
                } else {
                    // All other condition types go through the device lookup; a null result means
                    // no device matches, so only deletion is offered.
                    ConditionDevInfo conditionDevInfo = findConditionDevInfo(GlobalData.editConInfo);
                    if (conditionDevInfo == null) {
                        showDeleteConfirm(R.string.text_need_del_con_tip, position);
                    } else {
                        switch (conditionDevInfo.type) {
                            case SWITCH:
                                startConditionSetActivity(new Intent(context, SwitchConditionSetActivity.class), conditionDevInfo);
                                break;
                            case SWITCH_PANNEL:
                                showDeviceConditionChooser(context, conditionDevInfo);
                                break;
                            case THI_SENSOR:
                                startConditionSetActivity(new Intent(context, ThiConditionSetAty.class), conditionDevInfo);
                                break;
                            case GAS_GUARD:
                                // Gas guard conditions cannot be edited, only removed; the dialog
                                // removes editPosition, which was set to this same position above.
                                DialogUtils.showTypedDialog(context, R.string.text_confirm_del_con, DialogType.Common,
                                        new OnDialogBtnClickListenerImp() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                super.onClick(dialog, which);
                                                conditionList.remove(editPosition);
                                                headerFooterWrapper.notifyDataSetChanged();
                                            }
                                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                                break;
                            // Shake sensor and RF315 conditions also have no editor here, only a
                            // delete prompt, with different message texts.
                            case SHAKE_SENSOR:
                                showDeleteConfirm(R.string.text_confirm_del_con, position);
                                break;
                            case DOOR_LOCK_V2:
                                startConditionSetActivity(new Intent(context, DoorLockConditionSetAty.class), conditionDevInfo);
                                break;
                            case CONNECT_MODILE:
                                startConditionSetActivity(new Intent(context, ConnectModuleConditionSetAty.class), conditionDevInfo);
                                break;
                            case RF315:
                                showDeleteConfirm(R.string.text_need_del_con_tip, position);
                                break;
                            default:
                                startConditionSetActivity(new Intent(context, ConditonSetActivity.class), conditionDevInfo);
                                break;
                        }
                    }
                }
            }
        }));
        // When a new scene is being built and this list is still empty, the device picker opens at
        // once instead of showing an empty list.
        if (conditionList.size() == 0 && GlobalData.isAddScene) {
            Intent intent = new Intent(context, ConitionDevListActivity.class);
            intent.putExtra("trigger", isTrigger);
            startActivityForResult(intent, 10);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 11 means the editor changed the shared list in place, so only a redraw is needed;
        // result 12 removes the edited row. Any other result leaves the list as it is, but the
        // footer text below is refreshed either way.
        if (requestCode == 10 && resultCode == 11) {
            headerFooterWrapper.notifyDataSetChanged();
        } else if (requestCode == 10 && resultCode == 12) {
            conditionList.remove(editPosition);
            headerFooterWrapper.notifyDataSetChanged();
        }
        if (isTrigger) {
            if (conditionList.size() > 0) {
                addText.setText(R.string.text_add_more_main_con);
            } else {
                addText.setText(R.string.text_add_main_con);
            }
        } else {
            if (conditionList.size() > 0) {
                addText.setText(R.string.text_add_more_limit_con);
            } else {
                addText.setText(R.string.text_add_limit_con);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_footer_add:
                // Controllers of subtype 1 allow at most 4 conditions in this list; the general
                // cap of 20 is checked after that.
                if (GlobalData.controlCenter.mSubType == 1) {
                    if (conditionList.size() >= 4) {
                        ToastUtils.show(context, R.string.text_con_limit_four);
                        return;
                    }
                }
                if (conditionList.size() == 20) {
                    ToastUtils.show(context, R.string.text_conditions_max_count);
                    return;
                }
                Intent intent = new Intent(context, ConitionDevListActivity.class);
                intent.putExtra("trigger", isTrigger);
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        // Subscribes this screen, through the base class, to the three macro condition broadcast
        // actions.
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroConditionGetOk");
        filter.addAction("macroConditionSetOk");
        filter.addAction("macroConditionSetFail");
        setBroadcastRegister(filter);
        // Must run before initView, which branches on isTrigger.
        isTrigger = getIntent().getBooleanExtra("isTrigger", true);
        initView();
    }

    /**
     * Removes the position captured when the dialog was shown, not the current editPosition, so a
     * later tap does not change which row is deleted.
     */
    private void showDeleteConfirm(int resId, final int position) {
        DialogUtils.showTypedDialog(context, resId, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        conditionList.remove(position);
                        headerFooterWrapper.notifyDataSetChanged();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * In trigger mode the user picks between two editors: item 0 opens the switch editor and any
     * other item the generic condition editor. In limit mode the switch editor opens directly.
     */
    private void showDeviceConditionChooser(final SuperBaseActivity activity, final ConditionDevInfo conditionDevInfo) {
        if (isTrigger) {
            List<String> list = new ArrayList<>();
            list.add(activity.getString(R.string.text_fackback_fb));
            list.add(activity.getString(R.string.text_scene_pannel));
            DialogUtils.showItemListDialog(activity, list, new OnItemClickListenerImp() {
                @Override
                public void onItemClick(View view, int position) {
                    super.onItemClick(view, position);
                    if (position == 0) {
                        startConditionSetActivity(new Intent(activity, SwitchConditionSetActivity.class), conditionDevInfo);
                    } else {
                        startConditionSetActivity(new Intent(activity, ConditonSetActivity.class), conditionDevInfo);
                    }
                }
            });
        } else {
            startConditionSetActivity(new Intent(activity, SwitchConditionSetActivity.class), conditionDevInfo);
        }
    }

    /**
     * Every device editor is started with these extras and request code 10, so onActivityResult
     * handles all of them the same way.
     */
    private void startConditionSetActivity(Intent intent, ConditionDevInfo conditionDevInfo) {
        intent.putExtra("conDev", conditionDevInfo);
        intent.putExtra("trigger", isTrigger);
        intent.putExtra("isEdit", true);
        intent.putExtra("editPosition", editPosition);
        startActivityForResult(intent, 10);
    }

    /**
     * The device list is loaded once, on first use, and then reused. Its source depends on the
     * first condition looked up: location parts for LOCATION, all home devices otherwise. Later
     * calls of the other kind reload the list from their own source.
     */
    private ConditionDevInfo findConditionDevInfo(ConditionInfo conditionInfo) {
        if (deviceList == null || deviceListIsLocation != (conditionInfo.mType == ConditionType.LOCATION)) {
            deviceListIsLocation = conditionInfo.mType == ConditionType.LOCATION;
            if (conditionInfo.mType == ConditionType.LOCATION) {
                deviceList = GlobalData.soLib.roomHandle
                        .getLocationPartList(GlobalData.currentHome.mHomeId);
            } else {
                deviceList = GlobalData.soLib.roomHandle
                        .getDeviceListAll(GlobalData.currentHome.mHomeId);
            }
        }
        DeviceInfo deviceInfo = null;
        // A device matches only when both mSubId and mMd5 equal the condition's; if none matches,
        // deviceInfo stays null and is still passed to SceneUtils.
        for (DeviceInfo info : deviceList) {
            if (info.mSubId == conditionInfo.mSubId
                    && info.mMd5.equals(conditionInfo.mMd5)) {
                deviceInfo = info;
                break;
            }
        }
        // Callers treat a null result as the condition's device being gone and offer deletion
        // instead of editing.
        return SceneUtils.getConditionDevInfo(context, deviceInfo, isTrigger, true);
    }
}
