/*
 * Checks the typed account and password locally, then sends a LoginInfo through
 * GlobalData.soLib.userHandle and shows a loading HUD with a 5 second NetTimeoutNotifier. The
 * "onUserLoginResponse" broadcast cancels that timer and acts on GlobalData.loginAckInfo: success
 * saves the account and opens MainActivity, and NEED_CODE shows an image code, which later logins
 * then send. GlobalData.isOpenLoginAty is true only while this screen exists. Registering opens
 * MoreRegisterAty for a result, which fills in the new account name.
 */
package com.sylarex.newthinker.loginandregister;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.hotel.HotelLoginActivity;
import com.sylarex.newthinker.utils.APKUtils;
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

/**
 * 登录界面
 * Opened by the splash and the guide with "fromStart" set, and again after a logout or from the
 * hotel login. It sends the account and password to the user handle and waits for
 * "onUserLoginResponse"; success opens the main screen.
 */
public class SylaRexLoginActivity extends BaseActivity {

    /**
     * account keeps the last value checked or sent, so the response handler saves the account that
     * was actually used.
     */
    private EditText usernameEdit, passwordEdit;
    private String account, password;
    private LinearLayout imgCodeLayout;
    /**
     * Sent with every login until the server asks for an image code and the user types one.
     */
    private String imgCode = "0000";
    private ImageView imgCodeView;
    /**
     * Created once and reused for every login attempt, so removeCallbacks always cancels the same
     * task that was posted.
     */
    private NetTimeoutNotifier loginTimeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        IntentFilter filter = new IntentFilter();
        filter.addAction("onUserLoginResponse");
        setBroadcastRegister(filter);

        // Cleared again in onDestroy, so the flag tells other code whether this screen currently
        // exists.
        GlobalData.isOpenLoginAty = true;
        initView();
    }

    @Override
    public void initView() {
        usernameEdit = (EditText) findViewById(R.id.et_username);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        imgCodeLayout = (LinearLayout) findViewById(R.id.ll_img_code);

        // The last account that logged in is filled in; the hotel screen keeps its own.
        account = SharePrefUtil.getString(context, "account", "");
        usernameEdit.setText(account);
        // Puts the cursor after the filled-in account, so typing continues at its end.
        usernameEdit.setSelection(account.length());

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.register_now_rl).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        findViewById(R.id.hotel_login).setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MoreRegisterAty finishes with result 2 and the registered "userName".
        if (requestCode == 1 && resultCode == 2) {
            account = data.getStringExtra("userName");
            if (account != null) {
                usernameEdit.setText(account);
                usernameEdit.setSelection(account.length());
                // The password is cleared because it belonged to the previous account.
                passwordEdit.setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Spaces around the account are trimmed, but the password is sent exactly as
                // typed.
                account = usernameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString();
                EditText etImgCode = (EditText) findViewById(R.id.et_img_code);
                // An empty code field keeps the current imgCode, so either the default or the last
                // code typed is sent.
                if (!TextUtils.isEmpty(etImgCode.getText().toString())) {
                    imgCode = etImgCode.getText().toString();
                }
                // The account must look like a phone number or an email address; checks run in
                // order and only the first failure is shown.
                if (!LoginAndRegistUtils.isPhoneNumber(account) && !LoginAndRegistUtils.isEmail(account)) {
                    ToastUtils.show(context, R.string.text_no_phonemail_desc);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(context, R.string.text_input_psw_empty);
                } else if (password.length() < 6) {
                    ToastUtils.show(context, R.string.text_input_psw_length_small);
                } else {
                    doLogin();
                }
                break;
            case R.id.register_now_rl:
                startActivityForResult(new Intent(context, MoreRegisterAty.class), 1);
                break;
            case R.id.forget_password:
                startActivity(new Intent(context, ForgetPWDAty.class));
                break;
            case R.id.hotel_login:
                // The hotel login returns here through a new login screen when it is left.
                startActivity(new Intent(context, HotelLoginActivity.class));
                // This screen closes when the hotel login opens.
                finish();
                break;
            default:
                break;
        }
    }

    private void doLogin() {
        if (NetWortUtil.isNetworkAvailable(context)) {
            String devToken = SharePrefUtil.getString(context, "devToken", "");
            // With no stored country code, "0" is sent.
            int countryCode = SharePrefUtil.getInt(context, "COUNTRY_CODE", 0);
            // "fromStart" tells the server that this login comes with the app's launch.
            boolean isLaunch = getIntent().getBooleanExtra("fromStart", false);
            LoginInfo info = new LoginInfo(account, password, imgCode, devToken,
                    PhoneSystemType.SYS_ANDROID, GlobalData.companyType,
                    isLaunch, APKUtils.getVersionName(context), UUIDUtils.getUUID(), UUIDUtils.getPhoneId(),
                    UUIDUtils.getSystemVersion(), String.valueOf(countryCode), "");
            // The reply is not returned here; it arrives later through the "onUserLoginResponse"
            // broadcast in onMyReceive.
            GlobalData.soLib.userHandle.userLogin(info);
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_logining), false);
            if (loginTimeoutTask == null) {
                loginTimeoutTask = new NetTimeoutNotifier(context);
            }
            // If no reply comes within 5000 ms, the notifier runs; a reply removes it in
            // onMyReceive first.
            handler.postDelayed(loginTimeoutTask, 5000);
        } else {
            ToastUtils.show(context, R.string.network_error_retry_prompt);
        }
    }

    @Override
    protected void onDestroy() {
        GlobalData.isOpenLoginAty = false;
        // Clears the last reply, so a later screen does not read a status left over from this one.
        GlobalData.loginAckInfo = null;
        super.onDestroy();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onUserLoginResponse":
                SimpleHUD.dismiss();
                // Cancels the pending timeout, so the notifier does not also fire after a reply.
                handler.removeCallbacks(loginTimeoutTask);
                switch (GlobalData.loginAckInfo.getStatus()) {
                    case OK:
                        // Saving the account here is what pre-fills the field on the next visit
                        // through initView.
                        SharePrefUtil.putString(context, "account", account);
                        SharePrefUtil.putBoolean(context, "HAS_LOGIN", true);
                        GlobalData.lastUserName = account;
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                        break;
                    case ERR:
                        ToastUtils.show(context, R.string.text_user_login_err);
                        break;
                    case USER_NOT_EXIST:
                        SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_user_login_notexist), false);
                        break;
                    case NEED_CODE:
                        //需要图形验证码
                        ToastUtils.show(context, R.string.text_user_login_needcode);
                        imgCodeLayout.setVisibility(View.VISIBLE);
                        // The image view is looked up once, the first time a code is needed.
                        if (imgCodeView == null) {
                            imgCodeView = (ImageView) findViewById(R.id.iv_img_code);
                        }
                        // The image is requested for the account that just tried to log in, with
                        // the query part from OemUtils added.
                        String imgUrl = "https://www.vendor.example/thinker/imgcode/img.php?username=" + account
                                + OemUtils.getCorpQueryParam();
                        // Disk and memory caching are both off, so every NEED_CODE reply fetches a
                        // new image instead of showing the one cached earlier.
                        Glide.with(context).load(imgUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(imgCodeView);
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
