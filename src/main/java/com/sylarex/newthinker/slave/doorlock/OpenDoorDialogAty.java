/*
 * Shows a numeric keypad dialog that collects a door-lock password and sends it either as an
 * unlock request or as an app-password verification, depending on ctrType. onCreate registers the
 * reply actions for both request kinds, reads ctrType and then builds the view. The keypad and
 * backspace buttons edit the password field at the cursor, and confirm sends the request through
 * GlobalData.soLib for the current home and edited host. Replies come back as broadcasts to
 * onMyReceive: success closes the dialog, a "no set" reply shows a tip, and failures show toasts
 * while the dialog stays open for another try.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.lang.reflect.Method;

public class OpenDoorDialogAty extends BaseActivity {
    private ImageView btnNum1, btnNum2, btnNum3, btnNum4, btnNum5, btnNum6, btnNum7, btnNum8, btnNum9, btnNum0;
    private ImageView btnBack;
    private TextView btnConfirm;
    private TextView btnBackspace;
    private EditText passwordInput;
    private TextView tipText;
    private byte ctrType;//1开锁，其他为密码验证

    /**
     * Admins get a dialog whose confirm button opens the member list and closes this keypad. Other
     * users get a dialog whose listener overrides nothing, so it only informs.
     */
    private void showPasswordTip() {
        boolean isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        if (isAdmin) {
            String tip = context.getString(R.string.text_please_set_doorlock_psw_first);
            DialogUtils.showTipDialog(context, tip, new OnDialogBtnClickListenerImp() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    super.onClick(dialogInterface, i);
                    // The member list is started with pass type 0 before this activity finishes.
                    openMemberList(0);
                    OpenDoorDialogAty.this.finish();
                }
            }, null, true, R.string.text_go_setting, R.string.text_cancel);
        } else {
            String tip = context.getString(R.string.text_please_ask_admin_set_doorlock_psw_first);
            DialogUtils.showTipDialog(context, tip, new OnDialogBtnClickListenerImp() {
            }, null, false, R.string.text_confirm, R.string.text_cancel);
        }
    }

    @Override
    public void initView() {
        //按钮初始化
        btnNum1 = (ImageView) findViewById(R.id.num1);
        btnNum2 = (ImageView) findViewById(R.id.num2);
        btnNum3 = (ImageView) findViewById(R.id.num3);
        btnNum4 = (ImageView) findViewById(R.id.num4);
        btnNum5 = (ImageView) findViewById(R.id.num5);
        btnNum6 = (ImageView) findViewById(R.id.num6);
        btnNum7 = (ImageView) findViewById(R.id.num7);
        btnNum8 = (ImageView) findViewById(R.id.num8);
        btnNum9 = (ImageView) findViewById(R.id.num9);
        btnNum0 = (ImageView) findViewById(R.id.num0);

        btnBack = (ImageView) findViewById(R.id.btn_back);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnBackspace = (TextView) findViewById(R.id.bnt_backapace);

        passwordInput = (EditText) findViewById(R.id.text_passwod);

        // Value 2 marks the forgot-password screen. tipText is only looked up in this branch, so
        // for other ctrType values it stays null.
        if (ctrType == 2) {//忘记密码界面
            tipText = (TextView) findViewById(R.id.text_tip);
            String tipString = getString(R.string.text_door_password);
            String tipString2 = getString(R.string.text_no_pass_tip);
            tipString = tipString + "\n" + tipString2;
            SpannableString spannableString = new SpannableString(tipString);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            // The span starts at the newline before the second string and runs to the end, so only
            // the second line shows red. For example, with a first string of 10 chars and a second
            // of 5, the total is 16, start = 16-5-1 = 10 (the "\n"), and end = 16.
            spannableString.setSpan(redSpan, tipString.length() - tipString2.length() - 1, tipString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipText.setText(spannableString);
        }

        //屏蔽系统键盘弹出
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            // The method is looked up by reflection. If lookup or invoke throws, the trace is
            // printed and the field keeps its default keyboard behaviour.
            try {
                Class<EditText> cls = EditText.class;
                Method setSoftInputShownOnFocus;
                setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", boolean.class);
                setSoftInputShownOnFocus.setAccessible(true);
                setSoftInputShownOnFocus.invoke(passwordInput, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This activity is the single listener for all thirteen buttons, and onClick dispatches on
        // the view id.
        btnNum1.setOnClickListener(this);
        btnNum2.setOnClickListener(this);
        btnNum3.setOnClickListener(this);
        btnNum4.setOnClickListener(this);
        btnNum5.setOnClickListener(this);
        btnNum6.setOnClickListener(this);
        btnNum7.setOnClickListener(this);
        btnNum8.setOnClickListener(this);
        btnNum9.setOnClickListener(this);
        btnNum0.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        btnBackspace.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Digits insert at the cursor, backspace removes the char before it, back closes the
        // dialog, and confirm sends the request.
        switch (v.getId()) {
            case R.id.num1:
                editPassword(false, 1);
                break;
            case R.id.num2:
                editPassword(false, 2);
                break;
            case R.id.num3:
                editPassword(false, 3);
                break;
            case R.id.num4:
                editPassword(false, 4);
                break;
            case R.id.num5:
                editPassword(false, 5);
                break;
            case R.id.num6:
                editPassword(false, 6);
                break;
            case R.id.num7:
                editPassword(false, 7);
                break;
            case R.id.num8:
                editPassword(false, 8);
                break;
            case R.id.num9:
                editPassword(false, 9);
                break;
            case R.id.num0:
                editPassword(false, 0);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_confirm:
                String password = passwordInput.getText().toString();
                // Unlock requires 4 to 8 digits inclusive. For example, "123" only shows a toast
                // and sends nothing. In verification mode, any length, including empty, is sent.
                if (ctrType == 1 && (password.length() < 4 || password.length() > 8 )) {
                    ToastUtils.show(context, R.string.text_door_password);
                    return;
                }
                // The request is asynchronous. The dialog stays open until one of the registered
                // reply actions reaches onMyReceive.
                if (ctrType == 1) {
                    GlobalData.soLib.slaveControl.thinkerCtrlDoorLockReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, password);
                } else {
                    //忘记密码界面
                    GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdVer(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, password);
                }
                break;
            case R.id.bnt_backapace:
                editPassword(true, 0);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside does not close the dialog, so it closes only through back or a success
        // reply.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.door_lock_open_dialog_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceStateCtrlOk");
        filter.addAction("deviceStateCtrlFail");
        filter.addAction("deviceStateCtrlError");
        filter.addAction("deviceStateCtrlNoSet");
        //忘记密码回调
        filter.addAction("deviceDoorLockAppPwdVerOk");
        filter.addAction("deviceDoorLockAppPwdVerNoSet");
        filter.addAction("deviceDoorLockAppPwdVerFail");
        filter.addAction("deviceDoorLockAppPwdVerError");
        setBroadcastRegister(filter);
        // ctrType must be read before initView, which uses it to decide whether to build the red
        // tip. A missing extra defaults to 1, which is unlock mode.
        ctrType = getIntent().getByteExtra("ctrType", (byte) 1);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e("OpenDoorDialogAty", "onMyReceive: " + intent.getAction() );
        // Both request kinds share four outcomes. Ok closes, NoSet shows the setup tip, Fail
        // toasts text_pass_var_error, and Error toasts text_wrong_password. Each case dismisses
        // the loading HUD first, and unlisted actions are ignored.
        switch (intent.getAction()) {
            case "deviceStateCtrlOk":
            case "deviceDoorLockAppPwdVerOk"://忘记密码时密码验证成功
                SimpleHUD.dismiss();
                finish();
                break;
            case "deviceDoorLockAppPwdVerNoSet":
            case "deviceStateCtrlNoSet":
                SimpleHUD.dismiss();
                showPasswordTip();
                break;
            case "deviceStateCtrlFail":
            case "deviceDoorLockAppPwdVerFail"://忘记密码时密码验证失败
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_pass_var_error);
                break;
            case "deviceDoorLockAppPwdVerError":
            case "deviceStateCtrlError":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_wrong_password);
                break;
        }
    }

    /**
     * Edits the field's text in place at the selection start instead of replacing it, so the
     * cursor position decides where digits go. For example, "12" with the cursor at 1 plus digit 5
     * gives "152".
     */
    private void editPassword(boolean isBackSpace, int number) {
        Editable editable = passwordInput.getText();
        int index = passwordInput.getSelectionStart();
        if (isBackSpace) {
            if (editable != null && editable.length() > 0) {
                // Backspace is a no-op at position 0 or on empty text. With "1234" and the cursor
                // at 2, it deletes index 1, giving "134".
                if (index > 0) {
                    editable.delete(index - 1, index);
                }
            }
        } else {
            editable.insert(index, Integer.toString(number));
        }
    }

    /**
     * The pass type is passed as an int extra under "passType".
     */
    private void openMemberList(int passwordType) {
        Intent intent = new Intent(context, DoorLockMemeberListAty.class);
        intent.putExtra("passType", passwordType);
        startActivity(intent);
    }
}
