/*
 * Creates a new multi-control group of light roads, or edits or deletes an existing one when the
 * "IS_EDIT" extra is set. The candidate rows come from MutiCtrlUtils. Tapping a row toggles it and
 * the matching road flag in its ctrlInfo, with at most four rows chosen. Saving merges the chosen
 * rows per device into LightCtrlInfo entries and sends an INSERT or UPDATE request; deleting sends
 * DELETE. All three requests share one 5000 ms timeout task and a loading HUD. The three
 * LightMultCtrlSet broadcasts end the wait, and only success closes the screen. The modified flag
 * tracks unsaved changes so that going back asks for confirmation.
 */
package com.sylarex.newthinker.muticontrol;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.MutiCtrlDeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.GestureItemTouchListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.MutiCtrlUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.LightCtrlInfo;
import com.gl.LightMultCtrlInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AddMutiControlActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private RelativeLayout nameLayout;
    private EditText nameEdit;
    private ImageView arrowIcon;
    private RecyclerView recyclerView;
    /**
     * Set by a confirmed name change or a row toggle and cleared on save success. The toolbar back
     * button reads it to decide whether to call confirmExit.
     */
    private boolean modified = false;
    private CustomAlertDialog.Builder nameDialogBuilder;
    private CommonAdapter<MutiCtrlDeviceAllInfo> infoAdapter;
    private HeaderAndFooterWrapper wrapperAdapter;
    private NetTimeoutNotifier deleteTimeoutTask;
    /**
     * Must be read from the intent before initView, which branches on it for the name field and
     * the delete footer.
     */
    private boolean editMode = false;
    private List<MutiCtrlDeviceAllInfo> infoList = new ArrayList<>();
    /**
     * Byte limit checked against the UTF-8 length of the typed name.
     */
    private int maxNameBytes = 24;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_muti_control_layout);
        // Keeps the soft keyboard hidden when the screen opens, even though the name field may be
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        editMode = getIntent().getBooleanExtra("IS_EDIT", false);
        initView();
        // Registered after initView. Replies to insert, update and delete all arrive as these
        // three actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("LightMultCtrlSetOk");
        intentFilter.addAction("LightMultCtrlSetFail");
        intentFilter.addAction("LightMultCtrlSetFull");
        setBroadcastRegister(intentFilter);
    }

    /**
     * The dialog is prefilled with the current name. Only a name that is non-empty and at most 24
     * bytes in the default charset reaches nameEdit, sets modified and calls super.onClick. Any
     * other input only shows a toast.
     */
    private void initDialog() {
        nameDialogBuilder = DialogUtils.createInputDialog(context, R.string.text_muti_control_name, nameEdit.getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameDialogBuilder.getEditString();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                        } else if (name.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                        } else {
                            modified = true;
                            nameEdit.setText(name);
                            super.onClick(dialog, which);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.muti_control_title);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        nameEdit = (EditText) findViewById(R.id.name_edit_text);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // In edit mode the field is read-only and tapping the row or the field opens the name
        // dialog. In create mode the name is typed directly, so the arrow is hidden.
        if (editMode) {
            nameEdit.setInputType(InputType.TYPE_NULL);
            nameEdit.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            nameEdit.setFocusable(false);
            // Falls back to an empty name when no group is stored for editing.
            nameEdit.setText(GlobalData.editLightMultCtrlInfo!= null ? GlobalData.editLightMultCtrlInfo.mName : "");
            nameLayout.setOnClickListener(this);
            nameEdit.setOnClickListener(this);
        } else {
            arrowIcon.setVisibility(View.GONE);
        }
        nameEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: eight three-byte UTF-8 characters use exactly 24 bytes, giving
                // byteLength 0. Typing a ninth one makes it -3, so the character before the cursor
                // is removed.
                int byteLength = 0;
                byte[] bytes;
                try {
                    bytes = s.toString().getBytes("UTF-8");
                    byteLength = maxNameBytes - bytes.length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                selectionStart = nameEdit.getSelectionStart();
                selectionEnd = nameEdit.getSelectionEnd();
                // The selectionStart > 0 check keeps delete from starting at -1 when the cursor is
                // at the start.
                if(byteLength < 0 && selectionStart > 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    s.delete(selectionStart - 1, selectionEnd);
                    nameEdit.setText(s);
                    nameEdit.setSelection(s.length());
                }
            }
        });

        // Rows marked isAdd are drawn grey with the added badge and no selection ring. Other rows
        // are black, and the ring shows isChoose.
        infoAdapter = new CommonAdapter<MutiCtrlDeviceAllInfo>(context, R.layout.item_muti_ctrl_info_list, infoList) {

            @Override
            public void convert(ViewHolder holder, MutiCtrlDeviceAllInfo info1, int position) {
                holder.setBackgroundRes(R.id.item_icon, info1.drawable);
                String roomName = info1.room;
                holder.setText(R.id.dev_type, info1.dev.mName);
                holder.setText(R.id.dev_room, "(" + roomName + ")");
                holder.setText(R.id.dev_name, info1.roadName);
                if (info1.isChoose) {
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_sel);
                } else {
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_normal);
                }
                if (info1.isAdd) {
                    holder.getView(R.id.added_status).setVisibility(View.VISIBLE);
                    holder.getView(R.id.selected_icon).setVisibility(View.GONE);
                    TextView devRoomNameText = holder.getView(R.id.dev_type);
                    devRoomNameText.setTextColor(context.getResources().getColor(R.color.gray_text));
                    devRoomNameText = holder.getView(R.id.dev_name);
                    devRoomNameText.setTextColor(context.getResources().getColor(R.color.gray_text));
                } else {
                    holder.getView(R.id.added_status).setVisibility(View.GONE);
                    holder.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
                    TextView devRoomNameText = holder.getView(R.id.dev_type);
                    devRoomNameText.setTextColor(context.getResources().getColor(R.color.black_text));
                    devRoomNameText = holder.getView(R.id.dev_name);
                    devRoomNameText.setTextColor(context.getResources().getColor(R.color.black_text));
                }
            }
        };
        // The wrapper is needed for the delete footer. Click positions count the list items first,
        // then the footer.
        wrapperAdapter = new HeaderAndFooterWrapper(infoAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);
        recyclerView.setAdapter(wrapperAdapter);
        if (editMode) {
            View footView = LayoutInflater.from(context).inflate(R.layout.footer_delete_muti_control, recyclerView, false);
            wrapperAdapter.addFootView(footView);
        }
        recyclerView.addOnItemTouchListener(new GestureItemTouchListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the list size can only be the footer, which exists only in
                // edit mode.
                if (editMode && position == infoList.size()) {
                    deleteMultiControl();
                } else {
                    // Rows marked isAdd ignore taps.
                    if (infoList.get(position).isAdd) {
                        return;
                    }
                    MutiCtrlDeviceAllInfo info1 = infoList.get(position);
                    // Caps the group at four chosen rows, while deselecting is always allowed.
                    // With four chosen, tapping a fifth unchosen row only shows a toast, but
                    // tapping a chosen one unchooses it.
                    int count = 0;
                    for (MutiCtrlDeviceAllInfo info2 : infoList) {
                        if (info2.isChoose) {
                            count++;
                        }
                    }
                    if (count >= 4 && !info1.isChoose) {
                        ToastUtils.show(context, R.string.text_count_is_full);
                    } else {
                        info1.isChoose = !info1.isChoose;
                        // fb1Road 0 to 3 selects flag A to D of this row's ctrlInfo. Any other
                        // value changes only isChoose.
                        if (info1.fb1Road == 0) {
                            info1.ctrlInfo.mACtrl = info1.isChoose;
                        } else if (info1.fb1Road == 1) {
                            info1.ctrlInfo.mBCtrl = info1.isChoose;
                        } else if (info1.fb1Road == 2) {
                            info1.ctrlInfo.mCCtrl = info1.isChoose;
                        } else if (info1.fb1Road == 3) {
                            info1.ctrlInfo.mDCtrl = info1.isChoose;
                        }
                        modified = true;
                        // The wrapper, not infoAdapter, is notified because the wrapper is what
                        // the RecyclerView holds.
                        wrapperAdapter.notifyDataSetChanged();
                    }
                }
            }
        }));

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (modified) {
                    confirmExit();
                } else {
                    finish();
                }
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveData();
            }
        });
        infoList.clear();
        // The editMode flag is passed to MutiCtrlUtils, which supplies the rows and their initial
        // isChoose and isAdd states.
        infoList.addAll(MutiCtrlUtils.getMultiCtrlDevices(context, editMode));
        wrapperAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.name_edit_text:
            case R.id.rl_name:
                initDialog();
                break;

            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Any of the three actions ends the wait: the timeout is removed and the HUD hidden before
        // the action is checked.
        handler.removeCallbacks(deleteTimeoutTask);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "LightMultCtrlSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // Clears modified before finish, so no unsaved-changes prompt follows a successful
                // save or delete.
                modified = false;
                finish();
                break;
            // Fail and full only show a toast and leave the screen open, so the user can change
            // the selection and retry.
            case "LightMultCtrlSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "LightMultCtrlSetFull":
                ToastUtils.show(context, R.string.text_multi_control_fulled);
                break;
            default:
                break;
        }
    }

    private void deleteMultiControl() {
        // Deletion is refused while the host being edited reports OFFLINE.
        if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
            ToastUtils.show(context, R.string.text_host_offline_can_not_del);
        } else {
            DialogUtils.showTypedDialog(context, R.string.text_delete_this_muti_control, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Sends the stored group unchanged with DELETE. The reply comes
                            // through onMyReceive like a save, and success closes the screen.
                            GlobalData.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    ActionFullType.DELETE, GlobalData.editLightMultCtrlInfo);
                            if (deleteTimeoutTask == null) {
                                deleteTimeoutTask = new NetTimeoutNotifier(context);
                            }
                            handler.postDelayed(deleteTimeoutTask, 5000);
                            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_saving), true);
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
        }
    }

    private void saveData() {
        Log.e("AddMutiControlActivity", "saveData: ");
        // The control center must be online before the name or the selection is checked.
        if (!DeviceUtils.isDeviceOnline(GlobalData.controlCenter)) {
            ToastUtils.show(context, R.string.text_control_center_offline);
            return;
        }
        if (TextUtils.isEmpty(nameEdit.getText())) {
            ToastUtils.show(context, R.string.text_name_no_empty);
        } else {
            ArrayList<LightCtrlInfo> infos = new ArrayList<>();
            int count = 0;
            // Builds one LightCtrlInfo per device, keyed by mSubId and mMd5, from the chosen rows.
            for (MutiCtrlDeviceAllInfo info : infoList) {
                if (info.isChoose) {
                    boolean isAdd = false;
                    count++;
                    for (int i=0; i< infos.size(); i++) {
                        // Example: rows for roads 0 and 2 of the same device become one entry with
                        // A and C true. Each later row replaces the entry with a new one whose
                        // flags are ORed.
                        if (info.dev.mSubId == infos.get(i).mSubId && TextUtils.equals(info.dev.mMd5, infos.get(i).mMd5)) {
                            isAdd = true;
                            LightCtrlInfo ctrlInfo = new LightCtrlInfo(
                                    info.dev.mMd5,
                                    info.dev.mSubId,
                                    infos.get(i).mACtrl || info.ctrlInfo.mACtrl,
                                    infos.get(i).mBCtrl || info.ctrlInfo.mBCtrl,
                                    infos.get(i).mCCtrl || info.ctrlInfo.mCCtrl,
                                    infos.get(i).mDCtrl || info.ctrlInfo.mDCtrl
                            );
                            infos.set(i, ctrlInfo);
                            break;
                        }
                    }
                    if (!isAdd) {
                        infos.add(new LightCtrlInfo(info.dev.mMd5, info.dev.mSubId,
                                info.ctrlInfo.mACtrl,
                                info.ctrlInfo.mBCtrl,
                                info.ctrlInfo.mCCtrl,
                                info.ctrlInfo.mDCtrl));
                    }
                }
            }
            // count is the number of chosen rows, not merged devices. Two roads of one device
            // therefore meet the minimum of two.
            if (count < 2) {
                ToastUtils.show(context, R.string.text_add_muti_control_tip);
            } else {
                for (LightCtrlInfo info : infos) {
                    Log.e("allInfo save", " info.mSubId = " + info.mSubId  + " ; info.mMd5 =" + info.mMd5);
                }
                if (editMode) {
                    // Editing keeps the group's existing mId and sends UPDATE. A new group uses id
                    // 0 with INSERT.
                    LightMultCtrlInfo info = new LightMultCtrlInfo(GlobalData.editLightMultCtrlInfo.mId, nameEdit.getText().toString(), infos);
                    GlobalData.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE,
                            info);
                } else {
                    LightMultCtrlInfo info = new LightMultCtrlInfo(0, nameEdit.getText().toString(), infos);
                    GlobalData.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT,
                            info);
                }
                // The same timeout task is shared by save and delete, and onMyReceive cancels it
                // for either.
                if (deleteTimeoutTask == null) {
                    deleteTimeoutTask = new NetTimeoutNotifier(context);
                }
                handler.postDelayed(deleteTimeoutTask, 5000);
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_saving), true);
            }
        }
    }

    /**
     * Shown only when modified is true. Confirming closes the screen without saving, while cancel
     * keeps it open.
     */
    private void confirmExit() {
        DialogUtils.showTipDialog(context, getResources().getString(R.string.text_none_save_tip),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
