/*
 * Shows one part bound to the current home and lets the user rename it, open the member-binding
 * screen or delete it. The home member list is read from GlobalData.soLib at start and requested
 * when empty, and each "homeMemberGetOk" or "homeMemberSetFail" broadcast reads it again to find
 * the member whose mAccessory equals the part's md5. Deleting a part that has such a member first
 * clears that member's accessory through homeMemberSetReq, under a loading HUD and a 3000 ms
 * timeout. Only the "homeMemberSetOk" reply then deletes the part, broadcasts "delPartOk" and
 * closes the screen; a part with no bound member is deleted at once.
 */
package com.sylarex.newthinker.location;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.MemberInfo;

import java.util.List;

public class PartBindManagerAty extends BaseActivity {


    private TextView partNameView;
    private TextView bindMemberView;
    private CustomAlertDialog.Builder nameDialog;
    private NetTimeoutNotifier timeoutTask;
    /**
     * True only while a delete waits on the member reply, so member broadcasts with other causes
     * never delete the part.
     */
    private boolean deleting;
    /**
     * Member found by updateBoundMember; null until one matches.
     */
    private MemberInfo boundMember;

    /**
     * Same rules as the host rename: the name must be non-empty and at most 24 bytes, otherwise a
     * toast is shown and nothing is sent. An accepted name updates GlobalData.editHost and the
     * label, then goes out as a room-device UPDATE.
     */
    private void initDialog() {
        nameDialog = DialogUtils.createInputDialog(context, R.string.text_input_new_name, partNameView.getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = nameDialog.getEditString();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        } else if (name.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        GlobalData.editHost.mName = name;
                        partNameView.setText(name);
                        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editHost);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void initView() {
        partNameView = (TextView) findViewById(R.id.text_part_name);
        bindMemberView = (TextView) findViewById(R.id.text_bind_menber);
        partNameView.setText(GlobalData.editHost.mName);
        List<MemberInfo> list = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        // An empty local list triggers a fetch; its "homeMemberGetOk" reply fills in the label
        // later.
        if (list.size() == 0) {
            GlobalData.soLib.homeHandle.homeMemberGetReq(GlobalData.currentHome.mHomeId);
        }
        updateBoundMember(list);
        findViewById(R.id.ll_part_mark).setOnClickListener(this);
        findViewById(R.id.ll_part_bind).setOnClickListener(this);
        findViewById(R.id.bnt_del).setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.part_bind_manager_layout);
        IntentFilter intent = new IntentFilter();
        intent.addAction("homeMemberGetOk");
        intent.addAction("homeMemberSetOk");
        intent.addAction("homeMemberSetFail");
        setBroadcastRegister(intent);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_part_mark:
                initDialog();
                break;
            case R.id.ll_part_bind:
                Intent intent = new Intent(context, BindNemberManagerAty.class);
                startActivity(intent);
                break;
            case R.id.bnt_del:
                // A bound member's accessory is cleared first, and the part itself is deleted only
                // after that succeeds.
                if (boundMember != null) {
                    deleting = true;
                    modifyMemberAccessory(boundMember, "");
                } else {
                    deleteDevice();
                }
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "homeMemberSetOk":
                if (deleting) {
                    // The pending timeout is cancelled before the part is deleted.
                    handler.removeCallbacks(timeoutTask);
                    SimpleHUD.dismiss();
                    deleteDevice();
                }
                break;
            case "homeMemberSetFail":
                // A failed member update ends the delete attempt, and the part stays.
                if (deleting) {
                    deleting = false;
                    handler.removeCallbacks(timeoutTask);
                    SimpleHUD.dismiss();
                    ToastUtils.show(context, R.string.text_operate_fail);
                }
                updateBoundMember(GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId));
                break;
            case "homeMemberGetOk":
                updateBoundMember(GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId));
                break;
        }

    }

    private void updateBoundMember(List<MemberInfo> list) {
        // The first member whose accessory matches the md5 wins; with no match, the label falls
        // back to the default text.
        for (MemberInfo memberInfo : list) {
            if (memberInfo.mAccessory.equals(GlobalData.editHost.mMd5)) {
                boundMember = memberInfo;
                bindMemberView.setText(memberInfo.mAccount);
                return;
            }
        }
        bindMemberView.setText(R.string.text_email_default);
    }

    private void deleteDevice() {
        // Sends a DELETE for the part, then notifies listeners through "delPartOk" without
        // awaiting a reply.
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.DELETE, GlobalData.editHost);
        sendBroadcast(new Intent("delPartOk"));
        this.finish();
    }

    /**
     * timeoutTask is created once and reused; each call posts it for 3000 ms, and a success or
     * failure reply removes it. The member object is changed in place before the request is sent.
     */
    private void modifyMemberAccessory(MemberInfo info, String accessory) {
        if (timeoutTask == null) {
            timeoutTask = new NetTimeoutNotifier(context) {
                @Override
                public void run() {
                    // The delete is given up, so a later member reply deletes nothing.
                    deleting = false;
                    super.run();
                }
            };
        }
        handler.postDelayed(timeoutTask, 3000);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        info.mAccessory = accessory;
        GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.currentHome.mHomeId, "modify", info);
    }


}
