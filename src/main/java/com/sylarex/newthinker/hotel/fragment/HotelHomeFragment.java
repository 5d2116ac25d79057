/*
 * Shows the devices of the currently selected home in a four-column grid. It lets the user switch
 * homes, tap a device to open its control screen, and long-press drag devices to reorder them.
 * Loading runs as a chain: loadHomeList picks the current home from the saved index, loadRoomList
 * sets the current room, and loadDeviceList refills the grid, with each step writing its choice
 * into GlobalData. The device list is one instance shared by this fragment and its adapter, so it
 * is refilled and reordered in place. Drag state sits in longPressPosition and targetPosition,
 * which the touch listener and the item-touch callback share.
 */
package com.sylarex.newthinker.hotel.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.decoration.GridSpacingDecoration;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.adapter.RoomDeviceAdapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.QuickUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.gl.RoomInfo;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class HotelHomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private ImageView homeImgView;
    private TextView homeNameView;
    private ImageView addDevButton;

    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private RecyclerView recyclerView;

    /**
     * Replaced wholesale by loadRoomList; its first entry becomes GlobalData.currentRoom.
     */
    private List<RoomInfo> roomInfoList = new ArrayList<>();
    /**
     * The adapter is built over this exact list instance, so it must be cleared and refilled, not
     * reassigned, or the grid would stop reflecting changes.
     */
    private List<DeviceInfo> deviceInfoList = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Index into homeInfoList of the home highlighted in the chooser; radio taps change it, but it
     * is persisted only on confirm or by loadHomeList.
     */
    private int selectedHomeIndex = 0;
    private RoomDeviceAdapter roomDeviceAdapter;
    /**
     * Adapter position where the last long press began; compared with targetPosition when a drag
     * ends.
     */
    private int longPressPosition;
    /**
     * Adapter position of the latest drag target, written by onMove; it is not reset between
     * drags.
     */
    private int targetPosition;
    private ItemTouchCallBack itemTouchCallBack;
    private List<HomeInfo> homeInfoList = new ArrayList<>();

    /**
     * Builds a single-choice dialog of home names, preselects the entry whose id matches the
     * current home, and applies the selection only when the user confirms. Returns without showing
     * anything when no homes have been loaded.
     */
    private void showHomeChooser() {
        if (homeInfoList.size() == 0) {
            return;
        }
        final String[] mHomeArray = new String[homeInfoList.size()];
        for (int i = 0; i < homeInfoList.size(); i++) {
            mHomeArray[i] = homeInfoList.get(i).mName;
            // Matches by id, not by name; if no id matches, the previous selectedHomeIndex stays
            // as the preselection.
            if (homeInfoList.get(i).mHomeId == GlobalData.currentHome.mHomeId) {
                selectedHomeIndex = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.text_room);
        builder.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GlobalData.currentHome = homeInfoList.get(selectedHomeIndex);
                homeNameView.setText(GlobalData.currentHome.mName);
                // 存下当前选择的家
                SharePrefUtil.putInt(activity, "HOTEL_CHOOSE_HOME_INDEX",
                        selectedHomeIndex);
                // Reruns the whole chain so rooms, devices and the add button follow the newly
                // chosen home; loadHomeList reads back the index saved just above.
                loadHomeList();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setSingleChoiceItems(mHomeArray, selectedHomeIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A tap only records the choice; cancelling leaves the current home unchanged, and
                // the next opening recomputes the preselection from the current home's id.
                selectedHomeIndex = which;
            }
        });
        builder.setIcon(R.drawable.tab_home_sel);
        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.show();

    }

    /**
     * Fetches every device of the current home, not only those of the current room, then notifies
     * the adapter and passes the same list to the control-center update.
     */
    private void loadDeviceList() {
        deviceInfoList.clear();
        deviceInfoList.addAll(GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId));
        Log.e("HotelHomeFragment","loadRoomDev: deviceInfos.size() = " + deviceInfoList.size() + " ; GlobalData.currentHome = " + GlobalData.currentHome.mName);
        roomDeviceAdapter.notifyDataSetChanged();
        DeviceUtils.updateControlCenter(deviceInfoList);
    }

    private void loadRoomList() {
        roomInfoList = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
        // Guarantees at least one room so that get(0) below cannot fail: with no stored rooms, a
        // placeholder default room is inserted at the front.
        if (roomInfoList.size() == 0) {
            RoomInfo info = new RoomInfo(0, getResources().getString(R.string.text_default_room),
                    1, "", 0);
            roomInfoList.add(0, info);
        }
        // The first room is always taken as current; no saved room choice is consulted.
        GlobalData.currentRoom = roomInfoList.get(0);
        loadDeviceList();
    }


    @Override
    public void initData() {
        OemUtils.getRoomTypes();
    }

    /**
     * Refreshes the home list and, when it is non-empty, restores the saved home choice, shows the
     * add button only if the user administers that home, and continues to loadRoomList. With no
     * homes it shows the empty view and stops, leaving GlobalData.currentHome as it was.
     */
    public void loadHomeList() {
        homeInfoList = GlobalData.soLib.homeHandle.getHomeList();
        if (homeInfoList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            emptyView.setVisibility(View.GONE);
        }
        int index = SharePrefUtil.getInt(activity, "HOTEL_CHOOSE_HOME_INDEX", 0);
        // Clamps a stale saved index: a saved index of 3 with two homes in GlobalData.homeInfoList
        // falls back to 0, and that 0 is written back below.
        if (index >= GlobalData.homeInfoList.size()) {
            GlobalData.currentHome = GlobalData.homeInfoList.get(0);
            index = 0;
        } else {
            GlobalData.currentHome = GlobalData.homeInfoList.get(index);
        }
        // 存下当前选择的家
        SharePrefUtil.putInt(activity,
                "HOTEL_CHOOSE_HOME_INDEX", index);
        homeNameView.setText(GlobalData.currentHome.mName);
        selectedHomeIndex = index;
        if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
            addDevButton.setVisibility(View.VISIBLE);
        } else {
            addDevButton.setVisibility(View.GONE);
        }
        loadRoomList();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.addDevBtn:
                Intent addRoomDevIntent = new Intent(activity, AddRoomControlBtnActivity.class);
                startActivityForResult(addRoomDevIntent, 2);
                break;
            case R.id.homeImgv:
                showHomeChooser();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Reloads devices synchronously; the spinner is hidden after a fixed 3000 ms delay,
        // however long loading took.
        loadDeviceList();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_hotel_home_layout, null);
    }

    @Override
    protected void initView(View view) {
        homeImgView = (ImageView) view.findViewById(R.id.homeImgv);
        homeNameView = (TextView) view.findViewById(R.id.homeNameTv);
        addDevButton = (ImageView) view.findViewById(R.id.addDevBtn);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        emptyView = (TextView) view.findViewById(R.id.emptyTv);

        homeImgView.setOnClickListener(this);
        addDevButton.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        // The decoration's span count of 4 matches the four columns set on the layout manager
        // next.
        recyclerView.addItemDecoration(new GridSpacingDecoration(4, 10, true));
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(activity, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {

                // Taps at positions outside the current list bounds are ignored.
                if (position < deviceInfoList.size() && position >= 0) {
                    // Stores the tapped device globally as the edit target before its control
                    // screen opens; a null entry shows a deleted-device toast instead.
                    GlobalData.editHost = deviceInfoList.get(position);
                    if (GlobalData.editHost == null) {
                        ToastUtils.show(activity, R.string.text_had_del_decive);
                        return;
                    }
                    QuickUtil.controlDevice(activity, GlobalData.editHost);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Records the start position of a possible drag for the comparison made when the
                // drag ends.
                longPressPosition = position;
                super.onItemLongClick(view, position);
            }

        }));
        roomDeviceAdapter = new RoomDeviceAdapter(activity, deviceInfoList);
        recyclerView.setAdapter(roomDeviceAdapter);
        itemTouchCallBack = new ItemTouchCallBack() {

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                // The idle state marks the end of a drag, and order is saved only when the final
                // target differs from the start. Example: a long press at 2 dropped at 5 saves;
                // dropping back at 2 does not.
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                    //保存排序后的位置
                    if (longPressPosition != targetPosition) {
                        DeviceUtils.saveDeviceOrder(deviceInfoList);
                    }
                }
            }


            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder srcViewHolder,
                             RecyclerView.ViewHolder targetViewHolder) {

                //修改Adapter顺序
                targetPosition = targetViewHolder.getAdapterPosition();
                // Moves the item in the backing list before notifying the adapter, so the data
                // matches the animated move; returning true accepts each intermediate step, so
                // targetPosition ends as the final drop position.
                GatherUtil.moveItem(deviceInfoList, srcViewHolder.getAdapterPosition(),
                        targetPosition);
                roomDeviceAdapter.notifyItemMoved(srcViewHolder.getAdapterPosition(),
                        targetViewHolder.getAdapterPosition());
                return true;
            }
        };

        //绑定ItemTouchHelper
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallBack);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        // Lets a long press on a cell start a drag that onMove then handles.
        itemTouchCallBack.setLongPressDragEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The isInited guard makes the title-bar adjustment run only on the first view creation.
        if (!isInited) {
            isInited = true;
            LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
            ImmersionBar.setTitleBar(activity, titleLayout);
        }
    }
}
