/*
 * Last step of adding an accessory inside BleConfigAty. The user types a part name, can pick one
 * home member who has no accessory yet, and taps the toolbar's right button. That tap arms a
 * 5-second timeout, shows a loading HUD and sends the home-assignment request. A later call to
 * onConfigFinish or cancelWait removes the timeout and closes the HUD. onConfigFinish also stores
 * the device in the room, broadcasts "addPartOk", binds the part to the chosen member and closes
 * the activity. The handler exists only after rightClick has run, so it must come before either of
 * those calls.
 */
package com.sylarex.newthinker.config.fragment;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.MemberInfo;

import java.util.ArrayList;
import java.util.List;

public class PartScaneOkFrg extends BaseFragment implements CommonToolbar.RightListener {

    private BleConfigAty bleConfigAty;
    private CommonToolbar toolbar;
    private EditText partNameEdit;
    private RecyclerView memberList;
    private CommonAdapter<MemberInfo> memberAdapter;
    private List<MemberInfo> members;
    /**
     * Position in members of the highlighted row, where -1 means no member is chosen. It is reset
     * to 0 each time the page becomes visible.
     */
    private int selectedIndex;
    /**
     * Both handler and timeoutTask are created on the first rightClick and reused for every later
     * one.
     */
    private Handler handler;
    private NetTimeoutNotifier timeoutTask;
    /**
     * Trimmed name captured at rightClick and later used as the new device's name.
     */
    private String partName;

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (!visible) {
            return;
        }
        // The member list is re-read on every show, so results from the homeMemberGetReq sent in
        // initData appear once the page is visible.
        List<MemberInfo> tmp = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        members = new ArrayList<>();
        selectedIndex = 0;
        // Only members with an empty mAccessory are offered. For example, with three members and
        // one already bound, two rows appear and row 0 starts selected.
        for (MemberInfo info : tmp) {
            if (TextUtils.isEmpty(info.mAccessory)) {
                members.add(info);
            }
        }
        // With no candidates the tip is hidden and no adapter is set. onConfigFinish then skips
        // the member binding because members is empty.
        if (members.size() == 0) {
            rootView.findViewById(R.id.choose_member_tip).setVisibility(View.GONE);
            return;
        }
        memberAdapter = new CommonAdapter<MemberInfo>(bleConfigAty, R.layout.room_device_choose_item,
                members) {
            @Override
            public void convert(ViewHolder holder, MemberInfo info, int pos) {
                holder.setText(R.id.devName, info.mAccount);
                // The check mark shows only on the row at selectedIndex, so -1 leaves every row
                // unmarked.
                if (selectedIndex == pos) {
                    holder.getView(R.id.img_remote_chose).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.img_remote_chose).setVisibility(View.GONE);
                }
            }
        };
        memberList.setAdapter(memberAdapter);
    }

    @Override
    public void initData() {
        GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
    }

    public void onConfigFinish() {
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
        // The name comes from the edit box and the identifier from the activity's partMd5, with
        // the type set to the ACCESSORY ordinal.
        DeviceInfo info =
                new DeviceInfo(0, partName, DeviceMainType.SYLAREX, bleConfigAty.partMd5,
                        GlDevType.ACCESSORY.ordinal(), 0, "", "", "", 1, 1, false);
        GlobalData.soLib.roomHandle
                .roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, info);
        sendBroadcast(new Intent("addPartOk"));
        // A member is bound only when candidates exist and one is still selected.
        if (members.size() > 0 && selectedIndex != -1) {
            MemberInfo info1 = members.get(selectedIndex);
            // The local MemberInfo is updated before it is sent as a "modify" request for the
            // current home.
            info1.mAccessory = bleConfigAty.partMd5;
            Log.e("PartScaneOkFrg", " name:"+info1.mAccount + " md5:" + bleConfigAty.partMd5);
            GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.currentHome.mHomeId, "modify", info1);
        }
        bleConfigAty.finish();
    }

    /**
     * Stops the pending timeout and hides the HUD without adding the device or changing any
     * member.
     */
    public void cancelWait() {
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
    }

    @Override
    protected void initView(View layout) {
        toolbar = (CommonToolbar) layout.findViewById(R.id.title);
        partNameEdit = (EditText) layout.findViewById(R.id.text_part_name);
        memberList = (RecyclerView) layout.findViewById(R.id.member_list);
        memberList.setLayoutManager(new LinearLayoutManager(bleConfigAty));
        memberList.addOnItemTouchListener(new GestureItemTouchListener(bleConfigAty, memberList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Tapping another row moves the selection, and tapping the selected row
                        // clears it. For example, starting at 0, tapping 0 gives -1, and then
                        // tapping 2 gives 2.
                        if (position != selectedIndex) {
                            selectedIndex = position;
                        } else {
                            selectedIndex = -1;
                        }
                        // Every row is rebound so the old check mark disappears and the new one
                        // appears.
                        memberAdapter.notifyDataSetChanged();
                    }
                }));
        toolbar.setRightClick(this);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        // bleConfigAty is assigned here and is read by initView, setUserVisibleHint and the later
        // callbacks.
        bleConfigAty = (BleConfigAty) activity;
        return inflater.inflate(R.layout.part_scan_ok_layout, null);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void rightClick() {
        partName = partNameEdit.getText().toString().trim();
        // A blank or all-space name does nothing: no timeout, no HUD and no request.
        if (TextUtils.isEmpty(partName)) {
            return;
        }
        if (handler == null) {
            handler = new Handler();
            timeoutTask = new NetTimeoutNotifier(activity);
        }
        // If neither onConfigFinish nor cancelWait runs within 5000 ms, timeoutTask runs on this
        // handler.
        handler.postDelayed(timeoutTask, 5000L);
        SimpleHUD.showLoadingMessage(bleConfigAty, getResources().getString(R.string.text_adding), true);
        GlobalData.soLib.deviceHandle.toServerPhoneSetDeviceHome(GlobalData.currentHome.mHomeId,
                bleConfigAty.partMd5);
    }
}
