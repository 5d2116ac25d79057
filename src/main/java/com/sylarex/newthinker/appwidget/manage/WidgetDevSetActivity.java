/*
 * Lets the user pick which device keys appear on a widget and saves the choice per home. On create
 * it reads the home id from preferences, fetches that home's devices in a background task, and
 * merges them with the list saved earlier under WIDGET_DEV_LIST plus the home id. addedDevInfos
 * feeds a four-column grid that can be reordered by long-press drag, while expandDevInfos feeds an
 * expandable list where tapping a key toggles its isselected flag and rebuilds the matching added
 * entry. refreshCounts runs after each change to either list so both views and both counters
 * follow. The toolbar's right button writes addedDevInfos as JSON and finishes with RESULT_OK;
 * back and the left button ask before leaving without saving.
 */
package com.sylarex.newthinker.appwidget.manage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.adapter.WidgetDevExpandableAdapter;
import com.sylarex.newthinker.appwidget.adapter.WidgetDevRecyclerAdapter;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetKeyInfo;
import com.sylarex.newthinker.appwidget.control.GetAllDevicesTask;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 放置设备小部件
 */

public class WidgetDevSetActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private TextView addedCountText;
    /**
     * Shows how many listed devices are not on the widget, computed in refreshCounts as
     * expandDevInfos size minus addedDevInfos size.
     */
    private TextView disaddedCountText;

    /**
     * 已经添加小组建的设备
     */
    private RecyclerView addedRecyclerView;
    /**
     * Drives the grid of devices already placed; its item listener reports taps and removals back
     * to this activity.
     */
    private WidgetDevRecyclerAdapter addedAdapter;

    /**
     * 可以添加的设备
     */
    private ExpandableListView expandableListView;

    /**
     * 所有的设备列表
     */
    List<WidgetDevInfo> allDevInfos = new ArrayList<>();
    /**
     * 所有的已经添加的设备
     */
    List<WidgetDevInfo> addedDevInfos = new ArrayList<>();
    /**
     * 可添加的设备
     */
    List<WidgetDevInfo> expandDevInfos = new ArrayList<>();


    private WidgetDevExpandableAdapter expandableAdapter;

    private ItemTouchCallBack itemTouchCallBack;
    /**
     * Last position reported by onItemSelected; onMove uses it only in its bounds check.
     */
    private int selectedPosition;
    private int targetPosition;
    /**
     * Appended to the WIDGET_DEV_LIST preference key so each home keeps its own saved widget list.
     */
    private String homeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_dev_set);
        initView();
        // Read before loadDevices, because setDevsData builds the saved-list key from this field
        // when the result arrives.
        homeId = SharePrefUtil.getString(context, "WIDGET_EDIT_HOME_ID", "");
        loadDevices(homeId);

        // The loading indicator is dismissed in loadDevices' onResult callback after setDevsData
        // has run.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation instead of leaving, so unsaved edits are not silently
        // dropped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        addedCountText = (TextView) findViewById(R.id.added_scene_tv);
        disaddedCountText = (TextView) findViewById(R.id.disadded_scene_tv);
        addedRecyclerView = (RecyclerView) findViewById(R.id.added_recycletview);
        expandableListView = (ExpandableListView) findViewById(R.id.expendablelistview);
        expandableListView.setGroupIndicator(null);

        addedRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        addedAdapter = new WidgetDevRecyclerAdapter(context, addedDevInfos, new WidgetDevRecyclerAdapter.WidgetDevItemListener() {
            @Override
            public void onItemSelected(int position) {
                selectedPosition = position;
            }

            @Override
            public void onItemRemove(int position) {
                //1、取消可添加列表中该设备所有按键的选中状态
                for (int i = 0; i < expandDevInfos.size(); i++) {
                    // Entries with a null devInfo come from setDevsData, which adds an empty
                    // WidgetDevInfo when a saved device is missing from the fetched list.
                    if (expandDevInfos.get(i).devInfo == null) {
                        continue;
                    }
                    // Matched by device_id, not by reference, because added entries restored from
                    // saved JSON are distinct objects from the fetched ones.
                    if (expandDevInfos.get(i).devInfo.device_id == addedDevInfos.get(position).devInfo.device_id) {
                        for (WidgetKeyInfo key : expandDevInfos.get(i).keyInfos) {
                            key.setIsselected(false);
                        }
                        break;
                    }
                }
                //2、删除
                addedDevInfos.remove(position);
                // Refreshes both views, since key flags changed in the expandable list and an
                // entry left the grid.
                refreshCounts();
            }
        });
        addedRecyclerView.setAdapter(addedAdapter);

        expandableAdapter = new WidgetDevExpandableAdapter(context, expandDevInfos, expandableListView);
        expandableListView.setAdapter(expandableAdapter);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Tapping a key toggles it: deselecting shrinks or drops the device's widget
                // entry, selecting adds the key under a per-device and a per-widget limit.
                boolean isSelected = expandDevInfos.get(groupPosition).keyInfos.get(childPosition).isIsselected();
                if (isSelected) {
                    expandDevInfos.get(groupPosition).keyInfos.get(childPosition).setIsselected(false);
                    expandableAdapter.notifyDataSetChanged();
                    // When the last selected key is cleared the device leaves the grid; otherwise
                    // its widget key list is rebuilt from the flags, e.g. with keys A and C
                    // selected, tapping C leaves one, so the entry becomes [A].
                    if (countSelectedKeys(expandDevInfos.get(groupPosition).keyInfos) == 0) {
                        //无选中的按键，则移除
                        for (int i = 0; i < addedDevInfos.size(); i++) {
                            if (addedDevInfos.get(i).devInfo.device_id == expandDevInfos.get(groupPosition).devInfo.device_id) {
                                //在小部件上移除
                                addedDevInfos.remove(i);
                                break;
                            }
                        }
                    } else {
                        //更新某些key
                        for (int i = 0; i < addedDevInfos.size(); i++) {
                            if (addedDevInfos.get(i).devInfo.device_id == expandDevInfos.get(groupPosition).devInfo.device_id) {
                                //更新小部件上的按键
                                List<WidgetKeyInfo> keyInfoList = new ArrayList<>();
                                for (int j = 0; j < expandDevInfos.get(groupPosition).keyInfos.size(); j++) {
                                    if (expandDevInfos.get(groupPosition).keyInfos.get(j).isselected) {
                                        keyInfoList.add(expandDevInfos.get(groupPosition).keyInfos.get(j));
                                    }
                                }
                                // The list is replaced, not edited, so widget keys follow the
                                // device's key order rather than the order they were tapped.
                                addedDevInfos.get(i).keyInfos = keyInfoList;
                                break;
                            }
                        }
                    }

                    refreshCounts();
                } else {
                    // Checked before the flag is set, so with four keys already chosen for this
                    // device a fifth tap only shows a toast.
                    if (countSelectedKeys(expandDevInfos.get(groupPosition).keyInfos) >= 4) {
                        ToastUtils.show(context, R.string.widget_device_count_limit_tip);
                        return true;
                    }
                    // For custom devices with a non-zero sub_type, the tapped key is allowed only
                    // if its type is in the list from rcHandle.getKeyList; otherwise a dialog is
                    // shown and the key stays unselected.
                    if (expandDevInfos.get(groupPosition).devInfo.main_type.equals("custom")) {
                        if (expandDevInfos.get(groupPosition).devInfo.sub_type != 0) {
                            // The key request for the device is issued before getKeyList reads the
                            // list; both use GlobalData.currentHome's id, not the homeId field.
                            GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, expandDevInfos.get(groupPosition).devInfo.device_id);
                            ArrayList<KeyInfo> keys = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, expandDevInfos.get(groupPosition).devInfo.device_id);
                            // keyType minus one indexes KeyType.values(), so keyType 1 maps to the
                            // first constant; indexOfKeyType applies the same offset to mKeyId.
                            if (indexOfKeyType(keys, KeyType.values()[expandDevInfos.get(groupPosition).keyInfos.get(childPosition).keyType - 1]) == -1) {
                                DialogUtils.showTypedDialog(context,
                                        R.string.text_need_learn_and_master_permission,
                                        DialogType.Common, new OnDialogBtnClickListenerImp(),
                                        null, false,
                                        R.string.text_confirm, R.string.text_cancel);
                                return true;
                            }
                        }
                    }
                    // Set before the rebuilds below so the tapped key is included in the filtered
                    // list.
                    expandDevInfos.get(groupPosition).keyInfos.get(childPosition).setIsselected(true);
                    //判断是否已经添加
                    boolean isAlreadyAdd = false;
                    // If the device is already on the widget only its key list is rebuilt, so the
                    // 16-device limit below does not apply.
                    for (int i = 0; i < addedDevInfos.size(); i++) {
                        if (addedDevInfos.get(i).devInfo.device_id == expandDevInfos.get(groupPosition).devInfo.device_id) {
                            //已经添加
                            isAlreadyAdd = true;
                            //添加已有元素
                            List<WidgetKeyInfo> keyInfoList = new ArrayList<>();
                            for (int j = 0; j < expandDevInfos.get(groupPosition).keyInfos.size(); j++) {
                                if (expandDevInfos.get(groupPosition).keyInfos.get(j).isselected) {
                                    keyInfoList.add(expandDevInfos.get(groupPosition).keyInfos.get(j));
                                }
                            }
                            addedDevInfos.get(i).keyInfos = keyInfoList;
                            break;
                        }
                    }
                    if (!isAlreadyAdd) {
                        // Through this path the widget holds at most 16 devices; when full, the
                        // flag set above is undone so the expandable list matches the grid.
                        if (addedDevInfos.size() >= 16) {
                            DialogUtils.showTypedDialog(context,
                                    R.string.text_widget_max_device_count_tip,
                                    DialogType.Common, new OnDialogBtnClickListenerImp(),
                                    null, false,
                                    R.string.text_confirm, R.string.text_cancel);
                            expandDevInfos.get(groupPosition).keyInfos.get(childPosition).setIsselected(false);
                        } else {
                            // The new entry shares devInfo and key objects with the expandable
                            // list entry, so later flag changes on those keys show in both lists.
                            WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
                            widgetDevInfo.devInfo = expandDevInfos.get(groupPosition).devInfo;
                            List<WidgetKeyInfo> keyInfoList = new ArrayList<>();
                            for (int j = 0; j < expandDevInfos.get(groupPosition).keyInfos.size(); j++) {
                                if (expandDevInfos.get(groupPosition).keyInfos.get(j).isselected) {
                                    keyInfoList.add(expandDevInfos.get(groupPosition).keyInfos.get(j));
                                }
                            }
                            widgetDevInfo.keyInfos = keyInfoList;
                            addedDevInfos.add(widgetDevInfo);
                        }
                    }
                    refreshCounts();
                }
                // Returning true marks the child click as handled in every branch.
                return true;
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // An empty selection is saved as an empty string, which setDevsData treats the
                // same as nothing saved.
                if (addedDevInfos.size() == 0) {
                    Log.e("WidgetDevSetActivity", "rightClick: PreferContact.WIDGET_DEV_LIST = ");
                    SharePrefUtil.putString(context, "WIDGET_DEV_LIST" + homeId, "");
                } else {
                    // Gson writes each entry whole, device fields and isselected flags included;
                    // setDevsData reads it back with a TypeToken.
                    String dev = new Gson().toJson(addedDevInfos);
                    Log.e("WidgetDevSetActivity", "rightClick: PreferContact.WIDGET_DEV_LIST = " + dev);
                    SharePrefUtil.putString(context, "WIDGET_DEV_LIST" + homeId, dev);
                }
                // Only this path sets RESULT_OK; leaving through showExitConfirm finishes without
                // a result, which Android reports as RESULT_CANCELED.
                setResult(RESULT_OK);
                finish();
            }
        });

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showExitConfirm();
            }
        });
        itemTouchCallBack = new ItemTouchCallBack() {

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                super.onSwiped(viewHolder, direction);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // The check uses selectedPosition from the last onItemSelected while the move uses
                // the dragged holder's position; the same from and to pair goes to the list and
                // the adapter so data and grid stay aligned, and true is returned even when the
                // check fails.
                targetPosition = target.getAdapterPosition();
                if (selectedPosition < addedDevInfos.size() && targetPosition < addedDevInfos.size()) {
                    GatherUtil.moveItem(addedDevInfos, viewHolder.getAdapterPosition(), targetPosition);
                    addedAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }
                return true;
            }
        };
        // Dragging starts on long press; the helper is attached only to the added grid, so only
        // widget entries can be reordered.
        itemTouchCallBack.setLongPressDragEnabled(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallBack);
        itemTouchHelper.attachToRecyclerView(addedRecyclerView);
    }

    /**
     * 显示是否退出
     */
    private void showExitConfirm() {
        // Only the confirm button finishes, and nothing is written to preferences on this path.
        DialogUtils.showTipDialog(context, getResources().getString(R.string.text_none_save_tip), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }


    /**
     * 加载数据
     */
    private void loadDevices(String homeId) {
        // The task delivers its raw reply string to onResult, which parses it and then hides the
        // loading indicator.
        GetAllDevicesTask task = new GetAllDevicesTask(context, homeId, new GetAllDevicesTask.ResultCallback() {
            @Override
            public void onResult(String result) {
                //执行结果在此处返回
                Log.e("WidgetDevSetActivity", "getDevDate result = " + result);
                setDevsData(result);
                SimpleHUD.dismiss();
            }
        });
        task.execute("");
    }

    /**
     * 设置设备数据
     */
    private void setDevsData(String result) {
        //获取保存的数据
        String devJson = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + homeId, "");
        // An empty reply or the literal Fail skips parsing, but refreshCounts still runs at the
        // end.
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetDeviceResult devinfo = new Gson().fromJson(result, GetDeviceResult.class);
            Log.e("WidgetDevSetActivity", "setDevsData: result = " + result);
            if (devinfo != null) {
                // A null or empty device list leaves addedDevInfos and expandDevInfos as they
                // were.
                if (devinfo.devices != null && !devinfo.devices.isEmpty()) {
                    allDevInfos = WidgetUtil.buildWidgetDevInfos(context, devinfo.devices);
                    Log.e("WidgetDevSetActivity", "allDevs.size(): " + allDevInfos.size());

                    // Cleared before rebuilding so a repeated result does not duplicate entries.
                    addedDevInfos.clear();
                    expandDevInfos.clear();
                    if (!TextUtils.isEmpty(devJson)) {
                        // A TypeToken carries the generic list type, which a plain class literal
                        // cannot express after erasure.
                        List<WidgetDevInfo> widgetDevInfos = new Gson().fromJson(devJson, new TypeToken<List<WidgetDevInfo>>() {
                        }.getType());
                        // These restored entries stay distinct objects from the fetched ones; the
                        // two are linked only by device_id.
                        addedDevInfos.addAll(widgetDevInfos);
                    }

                    // Saved devices go first in the expandable list, in saved order, with fetched
                    // keys flagged when their keyType appears among the saved keys; e.g. saved
                    // device 5 with types 1 and 3, fetched with 1, 2 and 3, gets two flagged keys.
                    // A saved device absent from the fetch yields an empty entry with a null
                    // devInfo.
                    for (WidgetDevInfo savedData : addedDevInfos) {
                        WidgetDevInfo target = new WidgetDevInfo();
                        for (WidgetDevInfo dataTemp : allDevInfos) {
                            if (dataTemp.devInfo.device_id == savedData.devInfo.device_id) {
                                for (int i = 0; i < dataTemp.keyInfos.size(); i++) {
                                    for (int j = 0; j < savedData.keyInfos.size(); j++) {
                                        if (dataTemp.keyInfos.get(i).keyType == savedData.keyInfos.get(j).keyType) {
                                            // This flags the fetched key object itself, which is
                                            // the same object added to expandDevInfos below.
                                            dataTemp.keyInfos.get(i).isselected=true;
                                            break;
                                        }
                                    }
                                }
                                target = dataTemp;
                                break;
                            }
                        }
                        expandDevInfos.add(target);
                    }
                    //添加
                    for (WidgetDevInfo dataTemp : allDevInfos) {
                        boolean isfinded = false;
                        for (WidgetDevInfo savedData : addedDevInfos) {
                            if (dataTemp.devInfo.device_id == savedData.devInfo.device_id) {
                                isfinded = true;


                                break;
                            }
                        }
                        if (!isfinded) {
                            expandDevInfos.add(dataTemp);
                        }
                    }
                }
            }
        }
        Log.e("WidgetDevSetActivity", "setDevsData:  mAddedDatas.size() = " + addedDevInfos.size() + " ; mDatas.size() = " + expandDevInfos.size());

        refreshCounts();
    }

    private void refreshCounts() {
        addedAdapter.notifyDataSetChanged();
        expandableAdapter.notifyDataSetChanged();
        // Locale.ENGLISH keeps the formatted counts in ASCII digits whatever the device locale.
        addedCountText.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_added_dev_tip), addedDevInfos.size()));
        // Counts non-added devices by subtraction, which relies on expandDevInfos holding one
        // entry per saved device plus one per unsaved fetched device.
        disaddedCountText.setText(String.format(Locale.ENGLISH, getResources().getString(R.string.widget_disadded_dev_tip), (expandDevInfos.size() - addedDevInfos.size())));
    }

    /**
     * 获取对应按键类型在列表中的位置，没有则返回-1
     */
    private int indexOfKeyType(List<KeyInfo> keys, KeyType type) {
        // Each mKeyId is mapped through KeyType.values() with the same minus-one offset as
        // WidgetKeyInfo.keyType; an id of 0 or past the enum's size throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keys.size(); i++) {
            if (KeyType.values()[keys.get(i).mKeyId - 1] == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 计算已经选中的数量
     */
    private int countSelectedKeys(List<WidgetKeyInfo> keyInfos) {
        // An empty list gives 0; the click handler compares this against 4 before selecting and
        // against 0 after deselecting.
        int count = 0;
        for (WidgetKeyInfo key : keyInfos) {
            if (key.isIsselected()) {
                count++;
            }
        }
        return count;
    }

}
