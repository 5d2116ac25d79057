/*
 * Screen for granting each of the home's rooms to one account, or withholding them from it; the
 * account arrives as the "mAccount" extra. A room's mMembers string encodes its access: empty
 * means every member, "admin" means the admin only, and anything else is a comma-separated list of
 * accounts. onResume reloads the rooms and derives selectedRooms, the tick state that the grid
 * adapter draws. Tapping a room with an editable list toggles the account and writes mMembers back
 * through roomSet; tapping any other room offers to open RoomInfoActivity. reloadOnResume marks a
 * return from that editor, so initData reconciles the ticks instead of rebuilding them.
 */
package com.sylarex.newthinker.authority;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.RoomInfoActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class AuthorityRoomChooseActivity extends BaseActivity {

    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private CommonAdapter<RoomInfo> adapter;
    /**
     * The adapter holds this same list object, so initData refills it in place with clear and
     * addAll rather than replacing it.
     */
    private List<RoomInfo> rooms = new ArrayList<>();
    private String[] roomPicNames;
    /**
     * Tick state keyed by mRoomId. A missing key reads as false through get(id, false), so the
     * code keeps only two states: put(id, true) and delete.
     */
    private SparseBooleanArray selectedRooms = new SparseBooleanArray();
    /**
     * Set from the "mAccount" extra in onCreate. It is compared by exact string against each name
     * in mMembers and against the home's mAdmin.
     */
    private String account = "";
    //重新加载状态标志位
    private boolean reloadOnResume = false;

    /**
     * Runs on every onResume, after onCreate has built the adapter. Both passes tick a room when
     * mMembers is empty or lists the account. They differ for admin-only rooms: the first pass
     * ticks one only when the account is the home admin, and the reload pass clears it.
     */
    private void initData() {
        rooms.clear();
        rooms.addAll(GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId));
        if (!reloadOnResume) {
            selectedRooms.clear();
            for (int i = 0; i < rooms.size(); i++) {
                //房间允许所有账号可见
                if (isAllMembersAllowed(rooms.get(i))) {
                    selectedRooms.put(rooms.get(i).mRoomId, true);
                } else {
                    if (isAdminOnly(rooms.get(i))) {
                        if (TextUtils.equals(GlobalData.editHome.mAdmin, account)) {
                            selectedRooms.put(rooms.get(i).mRoomId, true);
                        }
                    } else {
                        // split drops trailing empty strings, so "u1,u2," yields ["u1","u2"] and
                        // the match is on whole names; the loop stops at the first hit.
                        String[] usernames = rooms.get(i).mMembers.split(",");
                        for (int j = 0; j < usernames.length; j++) {
                            if (TextUtils.equals(usernames[j], account)) {
                                selectedRooms.put(rooms.get(i).mRoomId, true);
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            // Reached after showEditRoomDialog set reloadOnResume. Existing ticks are kept rather
            // than cleared, and each room is checked against its possibly edited mMembers.
            for (int i = 0; i < rooms.size(); i++) {
                Log.e("AuthorityRoomChooseActi", "initData: roomList.get(i).mName = " + rooms.get(i).mName
                        + " ;  roomList.get(i).mMembers = " + rooms.get(i).mMembers);
                //1、房间可见账户为空，所有账户可见，保持勾选状态
                if (isAllMembersAllowed(rooms.get(i))) {
                    Log.e("AuthorityRoomChooseActi", "initData:1 ");
                    if (!selectedRooms.get(rooms.get(i).mRoomId, false)) {
                        Log.e("AuthorityRoomChooseActi", "initData:1.1 ");
                        selectedRooms.put(rooms.get(i).mRoomId, true);
                    }
                } else {
                    //2、房间默认管理员可见，当前重新加载的状态应保持未选中的状态
                    if (isAdminOnly(rooms.get(i))) {
                        Log.e("AuthorityRoomChooseActi", "initData:2 ");
                        if (selectedRooms.get(rooms.get(i).mRoomId, false)) {
                            Log.e("AuthorityRoomChooseActi", "initData:2.1 ");
                            selectedRooms.delete(rooms.get(i).mRoomId);
                        }
                    } else {
                        //3、房间可见对象为其他类型账户，需判断当前账户是否在内，若在内则保持选中状态，若不在则保持未选中状态
                        String[] usernames = rooms.get(i).mMembers.split(",");
                        boolean isSelect = false;
                        for (int j = 0; j < usernames.length; j++) {
                            if (TextUtils.equals(usernames[j], account)) {
                                isSelect = true;
                                break;
                            }
                        }
                        // Net effect for a listed room: the tick ends up equal to isSelect, added
                        // when the account is found and removed when it is not.
                        if (!isSelect) {
                            if (selectedRooms.get(rooms.get(i).mRoomId, false)) {
                                Log.e("AuthorityRoomChooseActi", "initData:3.1 ");
                                selectedRooms.delete(rooms.get(i).mRoomId);
                            }
                        }
                        if (isSelect) {
                            selectedRooms.put(rooms.get(i).mRoomId, true);
                        }
                    }
                }
            }
        }
        // Clearing the flag means a later plain resume takes the first pass again.
        reloadOnResume = false;
        // The adapter draws ticks from selectedRooms, so this runs only after both the list and
        // the ticks are updated.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar)findViewById(R.id.title);
        recyclerView = (RecyclerView)findViewById(R.id.recyclerview);
        // convert binds one cell: the room name, the background image, the tick from selectedRooms
        // and the access label.
        adapter = new CommonAdapter<RoomInfo>(context, R.layout.item_authority_room, rooms) {
            @Override
            public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
                holder.setText(R.id.text_room_name, roomInfo.mName);
                StringBuilder uri = new StringBuilder();
                // mPicId chooses a drawable name. Ids below 100 use the base name. Ids from 100 to
                // 199 use the base name at mPicId-100 followed by the id itself; for example, 105
                // gives roomPicNames[5] + "105". Ids from 200 up use the base name at mPicId-200
                // followed by the id.
                if (roomInfo.mPicId < 100) {
                    uri.append("android.resource://"
                            + mContext.getPackageName()
                            + "/drawable/"
                            + roomPicNames[roomInfo.mPicId]);
                } else if (roomInfo.mPicId >= 100 && roomInfo.mPicId < 200) {
                    uri.append("android.resource://"
                            + mContext.getPackageName()
                            + "/drawable/"
                            + roomPicNames[roomInfo.mPicId - 100] + roomInfo.mPicId);
                } else {
                    uri.append("android.resource://"
                            + mContext.getPackageName()
                            + "/drawable/" + roomPicNames[roomInfo.mPicId - 200] + roomInfo.mPicId);
                }
                //显示背景
                ImageView roomBackground = (ImageView) holder.getView(R.id.room_background);
                // Glide loads the android.resource URI built above, and DiskCacheStrategy.ALL
                // keeps both the source data and the decoded result in the disk cache.
                RequestBuilder requestBuilder = (RequestBuilder) Glide.with(mContext)
                        .load(uri.toString())
                        .diskCacheStrategy(DiskCacheStrategy.ALL);

                requestBuilder.into(roomBackground);
                //设置选中
                ImageView imageView = (ImageView) holder.getView(R.id.selected_icon);
                // Cells are recycled, so setSelected runs on every bind to clear a tick left over
                // from another room.
                imageView.setSelected(selectedRooms.get(roomInfo.mRoomId, false));
                // The label follows the same three-way mMembers rule as initData.
                if (isAllMembersAllowed(roomInfo)) {
                    holder.setText(R.id.text_room_allowed_user, R.string.text_all_members);
                    //设置房间权限文字
                } else {
                    if (isAdminOnly(roomInfo)) {
                        holder.setText(R.id.text_room_allowed_user, R.string.text_admin_only);
                    } else {
                        //设置房间权限文字
                        holder.setText(R.id.text_room_allowed_user, R.string.text_selected_member_allowed);
                    }
                }
            }
        };
        // Two-column grid.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Set before branching; showEditRoomDialog sets it again when its dialog button
                // fires.
                GlobalData.editRoom = rooms.get(position);
                //存了10个账号，说明可见账户达到上限
                if (hasFullMembers(rooms.get(position))) {
                    //弹窗提示进入编辑界面
                    showEditRoomDialog(R.string.text_room_allowed_user_filled, rooms.get(position));
                } else {
                    //房间允许所有账号可见，弹出提示框，点击可前往房间编辑界面
                    if (isAllMembersAllowed(rooms.get(position))) {
                        showEditRoomDialog(R.string.text_room_all_user_allowed, rooms.get(position));
                    } else if (isAdminOnly(rooms.get(position))) {
                        showEditRoomDialog(R.string.text_room_only_admin_allowed, rooms.get(position));
                    } else {
                        //切换当前账户在该房间的可见状态
                        if (selectedRooms.get(rooms.get(position).mRoomId, false)) {
                            selectedRooms.delete(rooms.get(position).mRoomId);
                            adapter.notifyDataSetChanged();
                            updateRoomMembers(rooms.get(position), true);
                        } else {
                            selectedRooms.put(rooms.get(position).mRoomId, true);
                            adapter.notifyDataSetChanged();
                            updateRoomMembers(rooms.get(position), false);
                        }
                    }
                }
            }
        }));

        // Finishing needs no save step, since each tap has already written its change through
        // roomSet.
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authority_room_choose);
        // roomPicNames and account must be set before initView and the first onResume, because
        // convert indexes roomPicNames and initData compares account.
        roomPicNames = OemUtils.getRoomPicNames();
        account = getIntent().getStringExtra("mAccount");
        // initView creates the adapter before onResume calls initData, which notifies it.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AuthorityRoomChooseActi", "onResume: ");
        // Reloads on every resume so that edits made in RoomInfoActivity appear on return.
        initData();
    }

    /**
     * 是否是管理员可见
     *
     * @return true or false
     */
    private boolean isAdminOnly(RoomInfo roomInfo) {
        // Only the exact string "admin" counts as admin-only; a list such as "admin,u1," is
        // treated as a member list.
        return TextUtils.equals(roomInfo.mMembers, "admin");
    }

    /**
     * 是否已经存了10个可见账户
     *
     * @return true or false
     */
    private boolean hasFullMembers(RoomInfo roomInfo) {
        // Counts names after trailing empty strings are dropped, so "u1,...,u10," gives 10 and
        // counts as full. An empty string splits to one element and "admin" also gives 1, so
        // neither is full.
        String[] membersStr = roomInfo.mMembers.split(",");
        return membersStr.length >= 10;
    }

    /**
     * 更新房间可见账户
     *
     * @param addFlag true 时移除当前账户，false 时添加当前账户
     */
    private void updateRoomMembers(RoomInfo roomInfo, boolean addFlag) {
        // Removal only matches "account," with its trailing comma. Adding appends "account,",
        // which keeps the list in a form that removal can match. The replace matches whole names
        // only, and a list left empty falls back to admin-only.
        if (addFlag) {
            // For "u1,u2," with account u1, ",u1,u2," becomes ",u2," and then "u2,". Removing u2
            // from "u2," leaves "", which turns into "admin". Adding u3 to "u2," gives "u2,u3,".
            // Adding is only reached for a non-empty list other than "admin".
            roomInfo.mMembers = ("," + roomInfo.mMembers).replace("," + account + ",", ",").substring(1);
            if (TextUtils.isEmpty(roomInfo.mMembers)) {
                roomInfo.mMembers = "admin";
            }
        } else {
            roomInfo.mMembers = roomInfo.mMembers.concat(account + ",");
        }
        // The edited RoomInfo is the same object held in rooms, so the grid already reflects it.
        // roomSet stores it for the home, and the "roomChange" local broadcast notifies local
        // receivers.
        GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.mHomeId, ActionFullType.UPDATE, roomInfo);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomChange"));
    }

    /**
     * 是否所有用户可见
     */
    private boolean isAllMembersAllowed(RoomInfo roomInfo) {
        return TextUtils.isEmpty(roomInfo.mMembers);
    }

    /**
     * 弹出提示信息，确认后进入房间编辑界面
     */
    private void showEditRoomDialog(int showStringId, RoomInfo roomInfo) {
        DialogUtils.showTipDialog(context, getResources().getString(showStringId), new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                super.onClick(dialog, button);
                //标记重新加载
                reloadOnResume = true;
                // isAdd false and isSetAuthority true go to RoomInfoActivity along with the room
                // in GlobalData.editRoom. Returning from it runs onResume, which takes the
                // reconcile pass in initData because reloadOnResume is set.
                Intent intent = new Intent(context, RoomInfoActivity.class);
                GlobalData.editRoom = roomInfo;
                intent.putExtra("isAdd", false);
                intent.putExtra("isSetAuthority", true);
                startActivity(intent);
            }
        }, null, true, R.string.text_edit_room, R.string.text_cancel);
    }
}
