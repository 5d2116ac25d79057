/*
 * Settings screen for changing or turning off the lock password and for the fingerprint switch.
 * The modify and close rows open SafeLockActivity with a "key" extra under request codes 1000 and
 * 1004. For 1004, a 1005 result clears the "isopen" and "use_fingerprint_key" preferences, turns
 * the switch off, passes 1005 back to the caller and finishes. User toggles of the switch open a
 * FingerprintHelper dialog, and its outcome returns as one of three broadcasts. suppressToggle
 * keeps setChecked calls made by the code from opening another dialog.
 */
package com.sylarex.newthinker.account;

import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.SafeLockActivity;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.FingerprintHelper;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;

public class SafeLockSetActivity extends BaseActivity {
    // 修改 安保密码
    private RelativeLayout modifyButton, closeButton, fingerprintLayout;
    private Switch fingerprintSwitch;
    private FingerprintManager fingerprintManager;
    /**
     * Set to true only around setChecked calls that must not reach handleFingerprintToggle, and
     * reset right after.
     */
    private boolean suppressToggle;

    /**
     * Runs on checked changes, except the programmatic setChecked calls that restore or reset
     * the switch state.
     */
    private void handleFingerprintToggle() {
        // FingerprintManager exists from API 23. Below that the toggle does nothing, and initView
        // hides the row anyway.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (fingerprintManager == null) {
                fingerprintManager = context.getSystemService(FingerprintManager.class);
            }
            if (fingerprintManager.hasEnrolledFingerprints()) {
                FingerprintHelper fingerprintHelper = new FingerprintHelper(context);
                // The listener runs after the change, so isChecked already holds the new state: on
                // means open, off means close.
                if (fingerprintSwitch.isChecked()) {
                    fingerprintHelper.showOpenFingerprintDialog();
                } else {
                    fingerprintHelper.showCloseFingerprintDialog();
                }
            } else {
                // With no enrolled fingerprints the switch is turned back off and the user is told
                // to enroll one.
                fingerprintSwitch.setChecked(false);
                ToastUtils.show(context,R.string.text_please_enter_a_fingerprint);
            }
        }
    }

    @Override
    public void initView() {
        modifyButton = (RelativeLayout) findViewById(R.id.modify_btn);
        closeButton = (RelativeLayout) findViewById(R.id.close_btn);
        fingerprintLayout = (RelativeLayout) findViewById(R.id.rl_finger_auth);
        fingerprintSwitch = (Switch) findViewById(R.id.finger_switch);
        modifyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        fingerprintSwitch.setOnClickListener(this);
        // Restores the saved state before the listener is attached, so this call does not open a
        // dialog.
        fingerprintSwitch.setChecked(SharePrefUtil.getBoolean(context, "use_fingerprint_key", false));
        fingerprintSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!suppressToggle) {
                    handleFingerprintToggle();
                }
            }
        });
        // The fingerprint row is shown only on API 23+ devices that report fingerprint hardware.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = context.getSystemService(FingerprintManager.class);
            if (fingerprintManager.isHardwareDetected()) {
                fingerprintLayout.setVisibility(View.VISIBLE);
            } else {
                fingerprintLayout.setVisibility(View.GONE);
            }
        } else {
            fingerprintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the close flow (request 1004) returning 1005 is handled; the modify flow's result
     * (request 1000) is ignored here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004 && resultCode == 1005) {
            SharePrefUtil.putBoolean(context, "isopen", false);
            SharePrefUtil.putBoolean(context, "use_fingerprint_key", false);
            // Turning suppressToggle on before setChecked stops a close dialog from appearing
            // while the screen is finishing.
            suppressToggle = true;
            fingerprintSwitch.setChecked(false);
            suppressToggle = false;
            setResult(1005);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.modify_btn:
                Intent i1 = new Intent(context, SafeLockActivity.class);
                i1.putExtra("key", "isLockChange");
                startActivityForResult(i1, 1000);
                break;
            case R.id.close_btn:
                Intent i2 = new Intent(context, SafeLockActivity.class);
                i2.putExtra("key", "isCloseLockKey");
                startActivityForResult(i2, 1004);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safelock_set);
        IntentFilter filter = new IntentFilter("OpenFingerprintAuthenticated");
        filter.addAction("CloseFingerprintAuthenticated");
        filter.addAction("SetFingerprintAuthenticatedFail");
        setBroadcastRegister(filter);
        initView();
    }

    /**
     * Open and Close set the switch to the confirmed state. If it already shows that state,
     * setChecked changes nothing and no listener runs.
     */
    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "OpenFingerprintAuthenticated":
                fingerprintSwitch.setChecked(true);
                break;
            case "CloseFingerprintAuthenticated":
                fingerprintSwitch.setChecked(false);
                break;
            case "SetFingerprintAuthenticatedFail":
                suppressToggle = true;
                // On failure, the user's last toggle is reverted by flipping the current state,
                // with the handler suppressed so no new dialog appears.
                fingerprintSwitch.setChecked(!fingerprintSwitch.isChecked());
                suppressToggle = false;
                break;
            default:
                break;
        }
    }
}
