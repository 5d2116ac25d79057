/*
 * Shows the member held in GlobalData.editMember, with account, note and accepted state, and lets
 * the admin of GlobalData.editHome rename or remove that member. Both actions send
 * homeMemberSetReq, with "modify" or "remove", and show a loading overlay backed by a 3-second
 * timeout task. onMyReceive cancels that timeout, hides the overlay and, on success, either
 * applies the new note or closes the screen, depending on the broadcast's "action" extra.
 * GlobalData.editMember and editHome must be set before launch; finish clears editMember.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.authority.AuthorityRoomChooseActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MemberInfo;

public class MemberSetActivity extends BaseActivity {

    private TextView accountText, nameText, validText;
    private RelativeLayout rlRoomAuthority;
    private Button deleteButton;
    /**
     * Holds the note typed in the remark dialog until the "modify" success broadcast arrives, when
     * it is written into editMember.
     */
    private String newNote;
    /**
     * Kept as a field because the dialog's own button listener reads the typed text back from it.
     */
    private CustomAlertDialog.Builder remarkDialog;
    /**
     * Created on first use and reused, so every request and every reply refers to the same
     * runnable.
     */
    private NetTimeoutNotifier timeoutTask;

    /**
     * Clears the shared selection after closing, including when a successful "remove" reply closes
     * the screen.
     */
    @Override
    public void finish() {
        super.finish();
        GlobalData.editMember = null;
    }

    @Override
    public void initView() {

        accountText = (TextView) findViewById(R.id.text_account);
        nameText = (TextView) findViewById(R.id.text_name);
        validText = (TextView) findViewById(R.id.text_mvalid);
        deleteButton = (Button) findViewById(R.id.btn_del_member);

        accountText.setText(GlobalData.editMember.mAccount);
        nameText.setText(GlobalData.editMember.mNote);

        rlRoomAuthority = (RelativeLayout) findViewById(R.id.rl_room_authority);
        rlRoomAuthority.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        if (GlobalData.editMember.mValid) {
            validText.setText(R.string.text_had_accept);
        } else {
            validText.setText(R.string.text_not_accept);
        }
        // The home's admin has no room-authority row, compared against editHome.mAdmin.
        if (TextUtils.equals(GlobalData.editMember.mAccount, GlobalData.editHome.mAdmin)) {
            rlRoomAuthority.setVisibility(View.GONE);
        }
        findViewById(R.id.rl_remarks).setOnClickListener(this);
        // Delete is shown only to the admin, and not on the admin's own entry.
        if (!GlobalData.soLib.api.getCurUsername().equals(GlobalData.editHome.getAdmin())
                || GlobalData.soLib.api.getCurUsername().equals(GlobalData.editMember.mAccount)) {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_room_authority:
                // The room chooser works on editHome, the member's home, which the delete and
                // remark requests use too.
                Intent intent = new Intent(context, AuthorityRoomChooseActivity.class);
                intent.putExtra("mAccount", GlobalData.editMember.mAccount);
                startActivityForResult(intent, 1102);
                break;
            case R.id.btn_del_member:
                // Checked again on click, even though the button is hidden for non-admins.
                if (!GlobalData.soLib.api.getCurUsername().equals(GlobalData.editHome.getAdmin())) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                String msg = getString(R.string.text_confirm_del_member) + GlobalData.editMember.mAccount;
                DialogUtils.showTipDialog(context, msg, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        // Sends editMember itself rather than a new MemberInfo.
                        GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.editHome.mHomeId, "remove", GlobalData.editMember);
                        showRequestLoading();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_remarks:
                if (!GlobalData.soLib.api.getCurUsername().equals(GlobalData.editHome.getAdmin())) {
                    ToastUtils.show(context, R.string.text_no_authority);
                    return;
                }
                // The input dialog starts with the note currently shown.
                remarkDialog = DialogUtils.createInputDialog(context, R.string.text_input_remark, nameText.getText().toString(), new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        newNote = remarkDialog.getEditString();
                        // An empty note shows a message and returns before super.onClick and
                        // before any request.
                        if (TextUtils.isEmpty(newNote)) {
                            ToastUtils.show(context, R.string.text_input_remark);
                            return;
                        }
                        super.onClick(dialog, which);
                        // Only the note changes; the account, accessory and valid flag are copied
                        // from editMember.
                        MemberInfo member = new MemberInfo(GlobalData.editMember.mAccount, newNote, GlobalData.editMember.mAccessory,
                                GlobalData.editMember.mValid, 0, "", "");
                        GlobalData.soLib.homeHandle.homeMemberSetReq(GlobalData.editHome.mHomeId, "modify", member);
                        showRequestLoading();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_set_layout);

        IntentFilter filter = new IntentFilter();
        filter.addAction("homeMemberSetOk");
        filter.addAction("homeMemberSetFail");
        setBroadcastRegister(filter);

        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any reply, success or failure, cancels the pending timeout and hides the overlay before
        // it is handled.
        handler.removeCallbacks(timeoutTask);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "homeMemberSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // The "action" extra tells which request succeeded: "modify" updates the shown
                // note, "remove" closes the screen.
                switch (intent.getStringExtra("action")) {
                    case "modify":
                        GlobalData.editMember.mNote = newNote;
                        nameText.setText(GlobalData.editMember.mNote);
                        break;
                    case "remove":
                        MemberSetActivity.this.finish();
                        break;
                }
                break;
            case "homeMemberSetFail":
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }

    /**
     * Shows a non-cancelable loading message and posts the timeout notifier to run after 3000 ms
     * unless a reply removes it first.
     */
    private void showRequestLoading() {
        if (timeoutTask == null) {
            timeoutTask = new NetTimeoutNotifier(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
        handler.postDelayed(timeoutTask, 3000);
    }
}
