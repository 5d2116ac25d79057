/*
 * Shows the rooms of GlobalData.editHome in a two-column grid with an add footer, and lets the
 * home's admin open, add and delete rooms. The list is fetched from GlobalData.soLib.roomHandle
 * into the shared GlobalData.rooms, which RoomInfoActivity also reads. It is fetched again
 * whenever a "roomChange" or "roomListChange" broadcast arrives. A long press or the toolbar's
 * right button switches on edit mode, in which tapping a room asks to delete it; outside edit mode
 * a tap opens RoomInfoActivity.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.adapter.RoomManagerAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 房间管理页面
 */
public class RoomManagerActivity extends BaseActivity {

    private RecyclerView roomList;
    private CommonToolbar toolbar;
    private RoomManagerAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * True while rooms are shown for deletion; a tap then deletes instead of opening, and the
     * toolbar reads finish rather than edit.
     */
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_manager_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("roomChange");
        filter.addAction("roomListChange");
        // The filter lists the two actions that onMyReceive handles.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void finish() {
        super.finish();
        // The shared GlobalData.rooms is emptied when this page closes; this page fills it in
        // initView, in the delete handler and in onMyReceive.
        GlobalData.rooms.clear();
    }

    @Override
    public void initView() {
        roomList = (RecyclerView) findViewById(R.id.room_list);
        toolbar = (CommonToolbar) findViewById(R.id.title);

        // 获取房间列表
        GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);

        toolbar.setRightText(getResources().getString(R.string.text_edit));

        // The adapter takes the shared list, but the RecyclerView is given the wrapper, so later
        // redraws notify the wrapper.
        adapter = new RoomManagerAdapter(context, GlobalData.rooms);
        //设置头部和尾部
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        roomList.setHasFixedSize(true);
        roomList.addItemDecoration(new GridSpacingDecoration(2, 40, true));
        roomList.setLayoutManager(new GridLayoutManager(context, 2));
        roomList.setAdapter(wrapper);


        View footerView = LayoutInflater.from(context).inflate(R.layout.room_manager_footer, roomList, false);


        // The footer sits after the last room, so its position equals the room count; the item
        // handlers use position >= rooms.size() to tell it apart.
        wrapper.addFootView(footerView);

        roomList.addOnItemTouchListener(new GestureItemTouchListener(context, roomList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent;
                if (!editMode) {
                    // Only the home's admin, matched by username against the logged-in user, may
                    // open or add rooms; anyone else only gets a toast.
                    if (!(GlobalData.editHome.getAdmin()
                            .equals(GlobalData.soLib.api.getCurUsername()))) {
                        ToastUtils.show(context, R.string.text_no_authority);
                        // 权限不足
                    } else {
                        intent = new Intent(context, RoomInfoActivity.class);
                        // A room's position puts that room in GlobalData.editRoom for
                        // RoomInfoActivity to read; the footer position opens RoomInfoActivity in
                        // add mode.
                        if (position < GlobalData.rooms.size()) {
                            GlobalData.editRoom = GlobalData.rooms.get(position);
                            intent.putExtra("isAdd", false);
                        } else {
                            intent.putExtra("isAdd", true);
                        }
                        startActivity(intent);
                    }
                } else {
                    // In edit mode a footer tap does nothing, and a room tap asks for confirmation
                    // first.
                    if (position >= GlobalData.rooms.size()) {
                        return;
                    }
                    final RoomInfo roomInfo = GlobalData.rooms.get(position);
                    DialogUtils.showTipDialog(context, getResources().getString(R.string.text_is_del) + roomInfo.mName + "？", new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // After the delete, the list is fetched again and handed to the
                            // adapter rather than the item being removed locally.
                            GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.getHomeId(), ActionFullType.DELETE, roomInfo);
                            GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
                            adapter.refreshData(GlobalData.rooms);

                            // This is also an action onMyReceive handles, so this page reloads the
                            // list once more when the broadcast arrives.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                if (!(GlobalData.editHome.getAdmin()
                        .equals(GlobalData.soLib.api.getCurUsername()))) {
                    ToastUtils.show(context, R.string.text_no_authority);
                } else {
                    // A long press only enters edit mode, only on a room and only for the admin;
                    // it never leaves edit mode.
                    if (!editMode) {
                        if (position >= GlobalData.rooms.size()) {
                            return;
                        }
                        editMode = true;
                        adapter.setEdit(true);
                        wrapper.notifyDataSetChanged();
                        toolbar.setRightText(getResources().getString(R.string.text_finish));
                    }
                }

            }
        }));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (!(GlobalData.editHome.getAdmin()
                        .equals(GlobalData.soLib.api.getCurUsername()))) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    // 权限不足
                } else {
                    // Toggles edit mode; the wrapper is notified once after either branch so every
                    // item redraws in the new mode.
                    if (editMode) {
                        editMode = false;
                        adapter.setEdit(false);
                        toolbar.setRightText(getResources().getString(R.string.text_edit));
                    } else {
                        editMode = true;
                        adapter.setEdit(true);
                        toolbar.setRightText(getResources().getString(R.string.text_finish));
                    }
                    wrapper.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "roomChange":
            case "roomListChange":
                // 刷新房间列表
                GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId);
                // Both actions reload the same way: fetch the list again, replace the adapter's
                // data and redraw through the wrapper.
                adapter.setDatas(GlobalData.rooms);
                wrapper.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
