/*
 * Every mode runs on one screen, and onClick handles all typed input. Set and change work through
 * the step counter and newPassword. The unlock, close and first change step compare the input with
 * the "SAFE_LOCK_PASSWORD" preference. The result codes set in onCreate are defaults that a
 * successful path overwrites before finishing. A fingerprint arrives as the
 * "FingerprintAuthenticatedOk" broadcast and counts only in unlock mode.
 */
package com.sylarex.newthinker.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.utils.FingerprintHelper;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

/**
 * The app lock screen. Without a "key" extra (the splash screen opens it while "isopen" is set)
 * it asks for the lock password, or a fingerprint when fingerprint unlock is on, and then goes on
 * into the app. "isSetLockKey" sets a new password, typed twice, and answers 1001 (1002 when
 * left); "isLockChange" asks for the current password and then a new one; "isCloseLockKey" asks
 * for the password and answers 1005 (1006 when left).
 */
public class SafeLockActivity extends BaseActivity {

    private TextView tipText;
    private EditText passwordEdit;
    private String mode;
    /** Set and change go through steps: the current password (change only), the new one, again. */
    private int step;
    private String newPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_lock);
        // A null mode means the unlock screen. Change mode sets no default here, so backing out of
        // it gives the platform's default result.
        mode = getIntent().getStringExtra("key");
        // Leaving without finishing reports the failure codes the account pages expect.
        if ("isSetLockKey".equals(mode)) {
            setResult(1002);
        } else if ("isCloseLockKey".equals(mode)) {
            setResult(1006);
        }
        // The receiver is registered in every mode, but onMyReceive acts on it only in unlock
        // mode.
        setBroadcastRegister(new IntentFilter("FingerprintAuthenticatedOk"));
        initView();
        if (mode == null) {
            // Shows the fingerprint dialog only when fingerprint unlock was turned on.
            new FingerprintHelper(this).verifyFingerprint();
        }
    }

    @Override
    public void initView() {
        tipText = (TextView) findViewById(R.id.lock_tip_tv);
        passwordEdit = (EditText) findViewById(R.id.lock_pwd_et);
        findViewById(R.id.lock_ok_btn).setOnClickListener(this);
        if ("isSetLockKey".equals(mode)) {
            tipText.setText(R.string.lock_input_new);
        } else if ("isLockChange".equals(mode)) {
            tipText.setText(R.string.lock_input_old);
        } else {
            tipText.setText(R.string.lock_input_pwd);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.lock_ok_btn) {
            return;
        }
        String input = passwordEdit.getText().toString();
        // The field is cleared at once, so every step and every error starts from an empty box.
        passwordEdit.setText("");
        if (TextUtils.isEmpty(input)) {
            ToastUtils.show(context, R.string.text_input_blank);
            return;
        }
        String saved = SharePrefUtil.getString(context, "SAFE_LOCK_PASSWORD", "");
        if ("isSetLockKey".equals(mode) || ("isLockChange".equals(mode) && step > 0)) {
            // Change mode reaches the new-password steps only after the current one matched.
            int newStep = "isLockChange".equals(mode) ? step - 1 : step;
            if (newStep == 0) {
                newPassword = input;
                step++;
                tipText.setText(R.string.lock_input_again);
            } else if (input.equals(newPassword)) {
                SharePrefUtil.putString(context, "SAFE_LOCK_PASSWORD", input);
                // A successful set answers 1001; a successful change answers RESULT_OK.
                setResult("isSetLockKey".equals(mode) ? 1001 : RESULT_OK);
                finish();
            } else {
                // A mismatch starts the new password over.
                step--;
                tipText.setText(R.string.lock_input_new);
                ToastUtils.show(context, R.string.lock_pwd_not_same);
            }
            return;
        }
        // Unlock, close and the first change step all arrive here. A wrong password keeps the
        // screen and the step as they were.
        if (!input.equals(saved)) {
            ToastUtils.show(context, R.string.lock_pwd_wrong);
            return;
        }
        if ("isLockChange".equals(mode)) {
            step++;
            tipText.setText(R.string.lock_input_new);
        } else if ("isCloseLockKey".equals(mode)) {
            setResult(1005);
            finish();
        } else {
            unlock();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        // The mode check stops a fingerprint broadcast from closing a set, change or close screen.
        if ("FingerprintAuthenticatedOk".equals(intent.getAction()) && mode == null) {
            unlock();
        }
    }

    /**
     * Goes on where the splash screen would have gone without the lock: the main screen for a
     * logged-in user, the login screen otherwise.
     */
    private void unlock() {
        Intent intent = new Intent();
        if (GlobalData.soLib.api.hasLogin()) {
            intent.setClass(context, MainActivity.class);
        } else {
            intent.putExtra("fromStart", true);
            intent.setClass(context, SylaRexLoginActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
