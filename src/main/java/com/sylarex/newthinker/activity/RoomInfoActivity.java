/*
 * Edits or adds one room of the current home: its name, picture and allowed members. Intent extras
 * set the mode: "isAdd" false loads GlobalData.editRoom, true starts from picture 1 and the first
 * default name, and "ADD_DEFAULE_ROOM" hands the values back instead of saving. Picture and member
 * choices return through onActivityResult under codes 1101 and 1102, and the name comes from an
 * input dialog. The toolbar's right button saves through GlobalData.soLib.roomHandle.roomSet and
 * broadcasts "roomChange" or "roomListChange", which RoomManagerActivity reloads on. The back key
 * and the left button ask before leaving without saving.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.authority.AuthorityUserChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.ActionFullType;
import com.gl.RoomInfo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 房间信息编辑页面
 */
public class RoomInfoActivity extends BaseActivity {
    private TextView nameText;
    private ImageView roomPicView;
    private TextView authorityMembersText;
    /**
     * Starts at 1 to match the picture that add mode loads; ids from 100 and from 200 pick
     * suffixed variants (see loadRoomPic).
     */
    private int picId = 1;
    private boolean isAdd;
    /**
     * Becomes true once a name is confirmed in the dialog; after that, choosing a picture no
     * longer replaces the name.
     */
    private boolean nameEdited;
    private boolean addDefaultRoom;//是否添加默认房间
    /**
     * Member string that is sent to AuthorityUserChooseActivity, read back from it and stored as
     * is in the RoomInfo on save.
     */
    private String authorityMembers = "";
    /**
     * Kept in a field so the dialog's confirm listener can read the typed text from the builder.
     */
    private CustomAlertDialog.Builder nameDialog;
    private String[] roomPicNames;
    /**
     * Loaded only in add mode and indexed by picture number minus one.
     */
    private String[] defaultRoomNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.room_info_layout);
        initView();
    }

    @Override
    public void initView() {
        nameText = (TextView) findViewById(R.id.text_room_name);
        roomPicView = (ImageView) findViewById(R.id.room_pic);
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        RelativeLayout authorityRl = (RelativeLayout) findViewById(R.id.rl_room_authority);
        authorityMembersText = (TextView) findViewById(R.id.allowed_member_tv);
        authorityRl.setOnClickListener(this);
        roomPicNames = OemUtils.getRoomPicNames();
        Intent intent = getIntent();
        addDefaultRoom = intent.getBooleanExtra("ADD_DEFAULE_ROOM", false);
        isAdd = intent.getBooleanExtra("isAdd", false);
        // In edit mode with "isSetAuthority" true, the name and photo rows get no click listener,
        // so only the members row responds.
        boolean isPermissionSet = intent.getBooleanExtra("isSetAuthority", false);
        if (!isAdd) {
            nameText.setText(GlobalData.editRoom.mName);
            picId = GlobalData.editRoom.mPicId;
            loadRoomPic(picId);
            toolbar.setMainTitle(R.string.text_room_edit);
            authorityMembers = GlobalData.editRoom.mMembers;
            authorityMembersText.setText(SceneUtils.getMemberCountText(context, authorityMembers));
            Log.e("RoomInfoActivity", "initView: authorityMembers = " + authorityMembers);
            if (!isPermissionSet) {
                findViewById(R.id.rl_name_manager).setOnClickListener(this);
                findViewById(R.id.rl_room_photo).setOnClickListener(this);
            }
        } else {
            toolbar.setMainTitle(R.string.text_add_new_room);
            loadRoomPic(1);
            defaultRoomNames = getResources().getStringArray(R.array.default_room_name);
            // Picture 1 pairs with the first default name, the same picId - 1 rule that
            // onActivityResult uses.
            nameText.setText(defaultRoomNames[0]);
            findViewById(R.id.rl_name_manager).setOnClickListener(this);
            findViewById(R.id.rl_room_photo).setOnClickListener(this);
        }
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showExitDialog();
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                final String name = nameText.getText().toString();
                // An empty name blocks saving and keeps the page open.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_name_no_empty);
                } else {
                    Log.e("RoomInfoActivity", "rightClick: authorityMembers = " + authorityMembers);
                    if (isAdd) {
                        // With ADD_DEFAULE_ROOM nothing is saved here; the caller receives
                        // ROOM_TITLE, ROOM_PIC_ID and ROOM_MEMBERS with RESULT_OK.
                        if (addDefaultRoom) {
                            Intent intent = new Intent();
                            intent.putExtra("ROOM_TITLE", name);
                            intent.putExtra("ROOM_PIC_ID", picId);
                            intent.putExtra("ROOM_MEMBERS", authorityMembers);
                            setResult(RESULT_OK, intent);
                        } else {
                            final ActionFullType type = ActionFullType.INSERT;
                            // A new room gets id 0 and an order equal to the current room count,
                            // which places it after the rooms in GlobalData.rooms; with three
                            // rooms loaded, its order is 3.
                            RoomInfo info = new RoomInfo(0, name, picId, authorityMembers, GlobalData.rooms.size());
                            GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.mHomeId, type, info);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomListChange"));
                        }
                    } else {
                        final ActionFullType type = ActionFullType.UPDATE;
                        // An update keeps the room's existing id and order and replaces only its
                        // name, picture and members.
                        RoomInfo info = new RoomInfo(GlobalData.editRoom.mRoomId, name, picId, authorityMembers, GlobalData.editRoom.mOrder);
                        authorityMembersText.setText(SceneUtils.getMemberCountText(context, authorityMembers));
                        GlobalData.soLib.roomHandle.roomSet(GlobalData.editHome.mHomeId, type, info);
                        // RoomManagerActivity reloads its list on both "roomChange" and
                        // "roomListChange".
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("roomChange"));
                    }
                    // Reached on every save path, including the default-room result, so the page
                    // closes whenever the name is non-empty.
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture chooser answers with result code 2, not RESULT_OK; if the "picId" extra is
        // missing, picture 1 is used.
        if (requestCode == 1101 && resultCode == 2) {
            picId = data.getIntExtra("picId", 1);
            loadRoomPic(picId);
            if (isAdd) {
                // The default name follows the picture only in add mode and only until the user
                // has typed a name. For example, picId 103 subtracts the range offset 100 and then
                // one more, giving defaultRoomNames[2].
                if (!nameEdited) {
                    if (picId < 100) {
                        nameText.setText(defaultRoomNames[picId - 1]);
                    } else if (picId > 100 && picId < 200) {
                        nameText.setText(defaultRoomNames[picId - 100 - 1]);
                    } else {
                        nameText.setText(defaultRoomNames[picId - 200 - 1]);
                    }
                }
            }
        }

        // The member chooser's result replaces the member string and refreshes the count label;
        // nothing is saved until the right button is pressed.
        if (requestCode == 1102 && resultCode == RESULT_OK) {
            authorityMembers = data.getStringExtra("AUTHORITY_MEMBERS");
            Log.e("RoomInfoActivity", "onActivityResult: authorityMembers = " + authorityMembers);
            authorityMembersText.setText(SceneUtils.getMemberCountText(context, authorityMembers));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name_manager:
                nameDialog = DialogUtils.createInputDialog(context, R.string.text_input_new_name, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed name must be non-empty and at most 24 bytes in the default
                        // charset (UTF-8 on Android). Three-byte characters use the limit up
                        // faster: eight fit, nine are rejected.
                        String str = nameDialog.getEditString();
                        if (TextUtils.isEmpty(str)) {
                            ToastUtils.show(context, R.string.text_input_new_name);
                            return;
                        }
                        if (str.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        // The base handler runs and the name is taken only after both checks pass;
                        // a failed check returns early and leaves the name unchanged.
                        super.onClick(dialog, which);
                        nameEdited = true;
                        nameText.setText(str);
                    }
                },
                        null, true, R.string.text_confirm, R.string.text_cancel);
                break;

            case R.id.rl_room_photo:
                Intent intent = new Intent(context, ChooseRoomImgActivity.class);
                startActivityForResult(intent, 1101);
                break;

            case R.id.rl_room_authority:
                Intent in = new Intent(context, AuthorityUserChooseActivity.class);
                // AUTHORITY_TYPE 1 and the isAdd flag go along with the current members; the
                // chosen string comes back under request code 1102.
                in.putExtra("AUTHORITY_TYPE", 1);
                in.putExtra("AUTHORITY_MEMBERS", authorityMembers);
                in.putExtra("isAdd", isAdd);
                startActivityForResult(in, 1102);
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the same confirmation as the toolbar's left button,
        // so leaving always asks first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showExitDialog() {
        DialogUtils.showTipDialog(this.context,
                getResources().getString(R.string.text_none_save_tip),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Confirming leaves without saving anything.
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Builds an android.resource URI to a drawable name and loads it into the picture view with
     * Glide, caching on disk. Below 100 the id indexes roomPicNames directly. From 100 and from
     * 200, the range offset is subtracted to get the index and the full id is appended to the
     * name. For example, picId 103 gives roomPicNames[3] followed by "103".
     */
    private void loadRoomPic(int picId) {
        StringBuilder builder = new StringBuilder();
        if (picId < 100) {
            builder.append("android.resource://"); // 协议
            builder.append(context.getPackageName()); // 包名
            builder.append("/drawable/");
            builder.append(roomPicNames[picId]);
        } else if (picId >= 100 && picId < 200) {
            builder.append("android.resource://"); // 协议
            builder.append(context.getPackageName()); // 包名
            builder.append("/drawable/");
            builder.append(roomPicNames[picId - 100]);
            builder.append(picId);
        } else {
            builder.append("android.resource://"); // 协议
            builder.append(context.getPackageName()); // 包名
            builder.append("/drawable/");
            builder.append(roomPicNames[picId - 200]);
            builder.append(picId);
        }
        RequestBuilder requestBuilder = Glide.with(context).load(builder.toString()).diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.into(roomPicView);
    }
}
