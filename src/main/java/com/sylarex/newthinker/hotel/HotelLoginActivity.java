/*
 * Signs a user in to the hotel server. It restores the saved account and, when "remember" is on,
 * the decrypted saved password, then checks the input when the login button is pressed and passes
 * a LoginInfo to the native user handle. The answer arrives later as an "onUserLoginResponse"
 * broadcast, which onMyReceive handles by reading GlobalData.loginAckInfo and cancelling the
 * 5-second timeout task posted on the shared handler. On OK it stores the account and opens the
 * hotel main screen; the back key and the exit button reset the server and return to the general
 * login screen.
 */
package com.sylarex.newthinker.hotel;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.loginandregister.ForgetPWDAty;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.loginandregister.MoreRegisterAty;
import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.AesUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.OemUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.utils.UUIDUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;

public class HotelLoginActivity extends BaseActivity {

    private EditText usernameEdit, passwordEdit;
    /**
     * account also forms the preference key prefix for the stored password (account + "password").
     * The click handler fills these fields and doLogin reads them.
     */
    private String account, password, devToken, phoneToken;
    private LinearLayout imgCodeLayout, titleBar;
    /**
     * Sent when the image-code field is empty. Only non-empty input overwrites it, so a code
     * entered once is reused on later attempts.
     */
    private String imgCode = "0000";
    private ImageView imgCodeView, exitBtn;
    private CheckBox rememberCheckBox;
    /**
     * Created once and reused, so the removeCallbacks call in onMyReceive cancels the same
     * Runnable that doLogin posted.
     */
    private NetTimeoutNotifier loginTimeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_login);

        initImmersionBar();

        // Registering this action is what routes the server's login answer to onMyReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onUserLoginResponse");
        setBroadcastRegister(filter);

        initView();
        initTitleBar(titleBar);
        // Switches to the hotel server. exitToLogin reverses this with resetServerToDefault before
        // leaving.
        GatherUtil.setHotelServer();
    }

    @Override
    public void initView() {
        titleBar = (LinearLayout) findViewById(R.id.title);
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        imgCodeLayout = (LinearLayout) findViewById(R.id.ll_img_code);
        rememberCheckBox = findViewById(R.id.checkBox_remember_pass);
        exitBtn = findViewById(R.id.exit_hotel_system_btn);

        account = SharePrefUtil.getString(context, "hotelaccount", "");
        usernameEdit.setText(account);
        // Puts the cursor after the restored account text.
        usernameEdit.setSelection(account.length());
        usernameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // strip spaces from the account name
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String joined = "";
                    for (int i = 0; i < parts.length; i++) {
                        joined += parts[i];
                    }
                    usernameEdit.setText(joined);
                    // start is where the edit began, so the cursor stays where the removed space
                    // was.
                    usernameEdit.setSelection(start);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        boolean isCheck = SharePrefUtil.getBoolean(context, "rememberPassHotelWord", false);
        rememberCheckBox.setChecked(isCheck);
        // The password is stored per account, so only the password of the last saved account is
        // restored.
        if (isCheck && !TextUtils.isEmpty(account)) {
            passwordEdit.setText(AesUtils.decrypt(SharePrefUtil.getString(context, account + "password", "")));
        }

        rememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                // Unchecking deletes the stored password for the account field's current value,
                // which is the restored or last submitted account, not necessarily what is typed
                // now.
                SharePrefUtil.putBoolean(context, "rememberPassHotelWord", b);
                if (!b) {
                    if (!TextUtils.isEmpty(account)) {
                        SharePrefUtil.remove(context, account + "password");
                    }
                }
            }
        });

        findViewById(R.id.register_now_rl).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        exitBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the registration launch in onClick. Result code 2 carries the new
        // "userName", which replaces the account and clears any old password.
        if (requestCode == 1 && resultCode == 2) {
            account = data.getStringExtra("userName");
            if (account != null) {
                usernameEdit.setText(account);
                usernameEdit.setSelection(account.length());
                passwordEdit.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_now_rl:
                startActivityForResult(new Intent(context, MoreRegisterAty.class), 1);
                break;
            case R.id.btn_login:
                account = usernameEdit.getText().toString();
                password = passwordEdit.getText().toString();
                EditText etImgCode = (EditText) findViewById(R.id.et_img_code);
                if (!TextUtils.isEmpty(etImgCode.getText().toString())) {
                    imgCode = etImgCode.getText().toString();
                }
                // phoneToken is always empty here, so the branch below depends only on devToken.
                // When devToken is empty, a confirm dialog appears and confirming still calls
                // doLogin.
                phoneToken = "";
                devToken = SharePrefUtil.getString(context, "devToken", "");
                // The account must match a phone number or an email format, otherwise a toast is
                // shown and login stops.
                if (!LoginAndRegistUtils.isPhoneNumber(account) && !LoginAndRegistUtils.isEmail(account)) {
                    //判断账号是否正确
                    ToastUtils.show(context, R.string.text_no_phonemail_desc);
                } else if (TextUtils.isEmpty(password)) {
                    //判断密码是否为空
                    ToastUtils.show(context, R.string.camera_password_is_null);
                    return;
                } else if (password.length() < 6) {
                    //密码长度过短
                    ToastUtils.show(context, R.string.text_input_psw_length_small);
                    return;
                } else if (TextUtils.isEmpty(devToken) && TextUtils.isEmpty(phoneToken)) {
                    DialogUtils.showTypedDialog(context, R.string.text_no_phonetoken_desc, DialogType.Common,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doLogin();
                                    dialog.cancel();
                                }
                            }, null, true, R.string.text_confirm, R.string.text_cancel);
                } else {
                    doLogin();
                }

                break;
            case R.id.forget_password:
                startActivity(new Intent(context, ForgetPWDAty.class));
                break;
            case R.id.exit_hotel_system_btn:
                exitToLogin();
                break;
            default:
                break;
        }
    }

    private void doLogin() {
        String UUID = UUIDUtils.getUUID();
        String phoneId = UUIDUtils.getPhoneId();
        String sysVersion = UUIDUtils.getSystemVersion();
        // Defaults to 0 when no country code is saved; it is sent as a string.
        int countryCode = SharePrefUtil.getInt(context, "COUNTRY_CODE", 0);
        if (NetWortUtil.isNetworkAvailable(context)) {
            LoginInfo info = new LoginInfo(account, password, imgCode, devToken,
                    PhoneSystemType.SYS_ANDROID, GlobalData.companyType,
                    false, APKUtils.getVersionName(context), UUID, phoneId, sysVersion,
                    String.valueOf(countryCode), phoneToken);
            // The call only starts the login. The result comes back as the broadcast handled in
            // onMyReceive.
            GlobalData.soLib.userHandle.userLogin(info);
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_logining), false);
            if (loginTimeoutTask == null) {
                loginTimeoutTask = new NetTimeoutNotifier(context);
            }
            // If no response arrives within 5000 ms, the notifier runs; a response removes it
            // first.
            handler.postDelayed(loginTimeoutTask, 5000);
        } else {
            ToastUtils.show(context, R.string.network_error_retry_prompt);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        mImmersionBar.init();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared login state so a later screen does not read this screen's answer.
        GlobalData.isOpenLoginAty = false;
        GlobalData.loginAckInfo = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the exit button: it resets the server and goes to the general login
        // screen instead of just closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToLogin();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void saveAccount() {
        // The account is saved on every successful login, but the password only when "remember" is
        // checked, AES-encrypted under account + "password".
        SharePrefUtil.putString(context, "hotelaccount", account);
        boolean isCheck = rememberCheckBox.isChecked();
        if (isCheck) {
            String temp = AesUtils.encrypt(password);
            SharePrefUtil.putString(context, account + "password", temp);
        }
    }

    private void exitToLogin() {
        GatherUtil.resetServerToDefault();
        startActivity(new Intent(context, SylaRexLoginActivity.class));
        finish();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onUserLoginResponse":
                // The status is read from GlobalData.loginAckInfo, which must already be set when
                // this broadcast arrives.
                Log.e("onUserLoginResponse", "onMyReceive: " + GlobalData.loginAckInfo.getStatus().name());
                SimpleHUD.dismiss();
                // Cancels the pending timeout so it does not fire after a response has arrived.
                handler.removeCallbacks(loginTimeoutTask);
                switch (GlobalData.loginAckInfo.getStatus()) {
                    case APP_NO_UPDATE:
                        // This status closes the screen without saving anything.
                        finish();
                        break;
                    case ERR:
                        ToastUtils.show(context, R.string.text_user_login_err);
                        break;
                    case USER_NOT_EXIST:
                        SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_user_login_notexist), false);
                        break;
                    case OK:
                        saveAccount();
                        // Records that a login has succeeded, before switching to the hotel main
                        // screen.
                        SharePrefUtil.putBoolean(context, "HAS_LOGIN", true);
                        startActivity(new Intent(context, HotelMainActivity.class));
                        finish();
                        break;
                    case NEED_CODE:
                        //需要图形验证码
                        ToastUtils.show(context, R.string.text_user_login_needcode);
                        // Shows the image-code row; the value entered there is picked up by the
                        // next login click.
                        imgCodeLayout.setVisibility(View.VISIBLE);
                        if (imgCodeView == null) {
                            imgCodeView = (ImageView) findViewById(R.id.iv_img_code);
                        }
                        // The image is requested for the current account, with the corporation
                        // query parameter appended.
                        String imgUrl = "https://www.vendor.example/thinker/imgcode/img.php?username=" + account
                                + OemUtils.getCorpQueryParam();
                        // Disk and memory caching are both off, so each NEED_CODE response loads a
                        // fresh image instead of a stale cached code.
                        Glide.with(context).load(imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imgCodeView);
                        break;
                }
                break;
        }
    }
}
