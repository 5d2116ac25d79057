/*
 * Lets the user choose which devices of the current home appear as quick buttons, by editing the
 * shared GlobalData.editHomeQuickInfoList. getData loads every device of GlobalData.currentHome
 * and checks each row whose device id already appears in that list. The checks are held in a
 * SparseBooleanArray keyed by row position, which onItemCheckedChange updates as the adapter
 * reports toggles. The right toolbar button runs saveDatas, which removes DEVICE entries for
 * unchecked rows and appends entries for newly checked ones, then returns RESULT_OK with an
 * IS_CHANGED flag. The left button and the back key use hasPendingChanges to decide between
 * closing at once and asking before the selection is dropped.
 */
package com.sylarex.newthinker.home;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ChooseDeviceListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceQuickBtnActivity extends BaseActivity implements ChooseDeviceListAdapter.OnItemClickListener {

    private CommonToolbar toolbar;
    private TextView emptyTipView;
    private RecyclerView recyclerView;
    private ChooseDeviceListAdapter adapter;

    /**
     * Reset to false by getData and set true by saveDatas only when it removes or adds an entry;
     * it becomes the IS_CHANGED result extra.
     */
    private boolean isChanged = false;


    private List<DeviceInfo> deviceList = new ArrayList<>();//所有普通设备列表

    /**
     * Keys are positions in deviceList and only true values are stored; unchecked positions are
     * deleted, so get(i, false) returns false for them.
     */
    private SparseBooleanArray checkedArray = new SparseBooleanArray();

    @Override
    public void onMyReceive(Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the scene chooser's layout, which is why the list view id is scene_list.
        setContentView(R.layout.activity_choose_scene_quick);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_add_device);

        emptyTipView = (TextView) findViewById(R.id.empty_tip_tv);
        recyclerView = (RecyclerView) findViewById(R.id.scene_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is constructed with the deviceList instance that getData later refills in
        // place.
        adapter = new ChooseDeviceListAdapter(context, this, deviceList);

        // deviceList is still empty here on first creation, so the empty tip shows until getData
        // runs and sets the visibility again.
        if (deviceList.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            emptyTipView.setText(R.string.text_none_devices);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Saving comes first so that isChanged reflects this save when it is put into the
                // result.
                saveDatas();
                setResult(Activity.RESULT_OK, new Intent().putExtra("IS_CHANGED", isChanged));
                finish();
            }
        });
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (hasPendingChanges()) {
                    showExitConfirmDialog();
                } else {
                    finish();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        // Loaded after setAdapter so that the notifyDataSetChanged call in getData reaches the
        // attached adapter.
        getData();
    }

    private void getData() {
        // Reads the device list for the current home, so GlobalData.currentHome must be set before
        // this screen opens.
        ArrayList<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        isChanged = false;
        deviceList.clear();
        deviceList.addAll(deviceInfoList);

        checkedArray.clear();
        // A row is checked when any edit-list entry has the same mDeviceId, whatever its type. For
        // example, devices with ids 5, 8 and 9 and a list entry for device 8 give checkedArray {1:
        // true}.
        for (int i = 0; i < deviceList.size(); i++) {
            for (int j = 0; j < GlobalData.editHomeQuickInfoList.size(); j++) {
                if (deviceList.get(i).mDeviceId == GlobalData.editHomeQuickInfoList.get(j).mDeviceId) {
                    Log.e("ChooseDeviceQuickBtnAct", "mDeviceId  =  " + deviceList.get(i).mDeviceId);
                    checkedArray.put(i, true);
                    break;
                }
            }
        }
        adapter.setCheckedArray(checkedArray);
        adapter.notifyDataSetChanged();

        if (deviceList.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            emptyTipView.setText(R.string.text_none_devices);
        } else {
            emptyTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemCheckedChange(int position, boolean isChecked) {
        if (isChecked) {
            checkedArray.put(position, true);
        } else {
            checkedArray.delete(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here rather than by the default handler, so that pending edits
        // get the confirmation dialog first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasPendingChanges()) {
                showExitConfirmDialog();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs the same two passes as saveDatas without changing the list, returning true as soon as
     * an unchecked device still has a DEVICE entry or a checked device has none. For example, if
     * the list holds device 8 and the user unchecks row 1 (id 8), the first pass returns true.
     */
    private boolean hasPendingChanges() {
        for (int i = 0; i < deviceList.size(); i++) {
            if (!checkedArray.get(i, false)) {
                HomeQuickInfo homeQuickInfoToDel = null;
                int deviceId = deviceList.get(i).mDeviceId;
                for (int j = 0; j < GlobalData.editHomeQuickInfoList.size(); j++) {
                    if (GlobalData.editHomeQuickInfoList.get(j).mType == HomeQuickType.DEVICE
                            && GlobalData.editHomeQuickInfoList.get(j).mDeviceId == deviceId) {
                        homeQuickInfoToDel = GlobalData.editHomeQuickInfoList.get(j);
                        break;
                    }
                }
                if (homeQuickInfoToDel != null) {
                    return true;
                }
            }
        }

        for (int i = 0; i < deviceList.size(); i++) {
            if (checkedArray.get(i, false)) {
                int deviceId = deviceList.get(i).mDeviceId;
                boolean isAdded = false;
                for (int j = 0; j < GlobalData.editHomeQuickInfoList.size(); j++) {
                    if (GlobalData.editHomeQuickInfoList.get(j).mType == HomeQuickType.DEVICE
                            && GlobalData.editHomeQuickInfoList.get(j).mDeviceId == deviceId) {
                        isAdded = true;
                        break;
                    }
                }
                if (!isAdded) {
                    return true;
                }
            }
        }

        // Entries whose device is not in deviceList, and entries of other types, are never
        // examined, so they cannot make this true.
        return false;
    }

    /**
     * Removals run before additions, and both passes touch only DEVICE entries that match a listed
     * device, so all other entries of the shared list stay in place.
     */
    private void saveDatas() {
        for (int i = 0; i < deviceList.size(); i++) {
            if (!checkedArray.get(i, false)) {
                HomeQuickInfo homeQuickInfoToDel = null;
                int deviceId = deviceList.get(i).mDeviceId;
                for (int j = 0; j < GlobalData.editHomeQuickInfoList.size(); j++) {
                    if (GlobalData.editHomeQuickInfoList.get(j).mType == HomeQuickType.DEVICE
                            && GlobalData.editHomeQuickInfoList.get(j).mDeviceId == deviceId) {
                        homeQuickInfoToDel = GlobalData.editHomeQuickInfoList.get(j);
                        break;
                    }
                }
                if (homeQuickInfoToDel != null) {
                    Log.e("ChooseDeviceQuickBtnAct", "saveDatas:  ----------------------------->删除");
                    // Removes the exact object found above, which is the first DEVICE entry for
                    // this id.
                    GlobalData.editHomeQuickInfoList.remove(homeQuickInfoToDel);
                    isChanged = true;
                }
            }
        }

        for (int i = 0; i < deviceList.size(); i++) {
            if (checkedArray.get(i, false)) {
                int deviceId = deviceList.get(i).mDeviceId;
                boolean isAdded = false;
                for (int j = 0; j < GlobalData.editHomeQuickInfoList.size(); j++) {
                    if (GlobalData.editHomeQuickInfoList.get(j).mType == HomeQuickType.DEVICE
                            && GlobalData.editHomeQuickInfoList.get(j).mDeviceId == deviceId) {
                        isAdded = true;
                        break;
                    }
                }

                if (!isAdded) {
                    // The third constructor argument is 0 here; the scene chooser fills that slot
                    // with a macro id.
                    HomeQuickInfo homeQuickInfo = new HomeQuickInfo(HomeQuickType.DEVICE, deviceId, 0);
                    Log.e("ChooseDeviceQuickBtnAct", "saveDatas:  ----------------------------->新增");
                    GlobalData.editHomeQuickInfoList.add(homeQuickInfo);
                    isChanged = true;
                }
            }
        }
    }

    /**
     * Confirming closes with IS_CHANGED false and without calling saveDatas, so the shared list
     * keeps its previous entries; the cancel button gets a null listener.
     */
    private void showExitConfirmDialog() {
        DialogUtils.showTipDialog(context,
                getResources().getString(R.string.text_none_save_tip),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        setResult(Activity.RESULT_OK, new Intent().putExtra("IS_CHANGED", false));
                        finish();
                    }
                }, null,
                true, R.string.text_confirm, R.string.text_cancel);
    }
}
