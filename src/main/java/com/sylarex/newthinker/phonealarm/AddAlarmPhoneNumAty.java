/*
 * Adds a phone number for voice alarms to the edited home after checking it with an SMS code. "Get
 * code" checks the number and requests a code; an OK reply starts a 60-second countdown on the
 * button. "Next" sends the entered number and code for verification. A successful verification
 * then sends an INSERT of the number together with the returned session, and the
 * "voiceAlarmDevPhoneSetRespOk" broadcast ends the screen with RESULT_OK. Each request shows a
 * loading HUD and posts a 3-second timeout task, and any received broadcast dismisses the HUD and
 * removes that task.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.NetTimeoutNotifier;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.VerifyCodeActionType;

/**
 * 新增拨打电话
 */
public class AddAlarmPhoneNumAty extends BaseActivity {
    private EditText phoneEdit, codeEdit;
    private TextView getCodeButton, codeSentText;
    /**
     * Set again on each button press; the number sent with INSERT is the one saved when "Next" was
     * pressed.
     */
    private String phoneNum;
    /**
     * Keeps a second OK reply from restarting a running countdown; it becomes true again only when
     * the countdown finishes.
     */
    private boolean canGetCode = true;

    @Override
    public void initView() {
        getCodeButton = (TextView) findViewById(R.id.code);
        codeSentText = (TextView) findViewById(R.id.text_code_sended);
        phoneEdit = (EditText) findViewById(R.id.phone_num);
        codeEdit = (EditText) findViewById(R.id.code_text);
        findViewById(R.id.next).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                    return;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    return;
                }
                // Only emptiness is checked before this, so text that is not a whole number is
                // rejected here.
                final int verifyCode;
                try {
                    verifyCode = Integer.valueOf(codeEdit.getText().toString().trim());
                } catch (NumberFormatException e) {
                    Toast.makeText(context, R.string.text_code_err, Toast.LENGTH_SHORT).show();
                    return;
                }
                phoneNum = phoneEdit.getText().toString().trim();
                // One lazily created task serves all three requests, so a single removeCallbacks
                // in onMyReceive cancels whichever one is pending.
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutNotifier(context);
                }
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                handler.postDelayed(timeoutTask, 3000);
                // The result arrives as "onUserVerifyPasswdvcResponse".
                GlobalData.soLib.userHandle.userVerifyVc(phoneNum, verifyCode, VerifyCodeActionType.VOICE_ALARM, GlobalData.companyType);
                break;
            case R.id.code:
                phoneNum = phoneEdit.getText().toString().trim();
                // An empty number, or one that LoginAndRegistUtils.isPhoneNumber rejects, stops
                // here with no request sent.
                if (TextUtils.isEmpty(phoneNum) || !LoginAndRegistUtils.isPhoneNumber(phoneNum)) {
                    Toast.makeText(context, R.string.text_input_phone_error, Toast.LENGTH_LONG).show();
                    return;
                }
                if (timeoutTask == null) {
                    timeoutTask = new NetTimeoutNotifier(context);
                }
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                handler.postDelayed(timeoutTask, 3000);
                // An OK reply arrives as "onUserGetVcResponse" with its state in
                // GlobalData.verifyCodeState.
                GlobalData.soLib.userHandle.userGetVerifyCode(phoneNum, VerifyCodeActionType.VOICE_ALARM, GlobalData.languageType, GlobalData.companyType);
                break;

            default:
                break;
        }
    }

    private NetTimeoutNotifier timeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm_phone);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("onUserGetVcResponse");
        intentFilter.addAction("onUserVerifyPasswdvcResponse");
        intentFilter.addAction("voiceAlarmDevPhoneSetRespOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    /**
     * Runs 60 s and ticks every second, keeping the button disabled; with 45000 ms left the button
     * shows "45" followed by the again-get-code text.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            getCodeButton.setText(new StringBuffer().append(millisUntilFinished / 1000).append(getResources().getString(R.string.text_again_get_code)));
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.text_register_get_code);
            canGetCode = true;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopped so that no tick or finish callback changes the button after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Every registered broadcast counts as the end of the pending request, whatever its
        // result.
        SimpleHUD.dismiss();
        handler.removeCallbacks(timeoutTask);
        switch (intent.getAction()) {
            case "onUserGetVcResponse":
                switch (GlobalData.verifyCodeState) {
                    case SERVER_ERR:
                        Toast.makeText(context, R.string.text_send_err, Toast.LENGTH_SHORT).show();
                        break;
                    case PHONE_NOT_RIGESTER:
                        Toast.makeText(context, R.string.text_phone_not_rigester, Toast.LENGTH_SHORT).show();
                        break;
                    case OK:
                        // Only the first OK starts the timer, but the sent-code notice and toast
                        // appear on every OK.
                        if (canGetCode) {
                            countDownTimer.start();
                            canGetCode = false;
                        }
                        codeSentText.setVisibility(View.VISIBLE);
                        Toast.makeText(context, R.string.text_please_look_msg_get_code, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
            case "onUserVerifyPasswdvcResponse":
                switch (GlobalData.verifyPasswordVcAckInfo.getStatus()) {
                    case USERCMD_STATE_ERR:
                        Toast.makeText(context, R.string.text_code_err, Toast.LENGTH_SHORT).show();
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        Toast.makeText(context, R.string.text_code_lose, Toast.LENGTH_SHORT).show();
                        break;
                    case USERCMD_STATE_OK:
                        // Third request: after the code is verified, the number is inserted for
                        // GlobalData.editHome using the session from the verification reply.
                        if (timeoutTask == null) {
                            timeoutTask = new NetTimeoutNotifier(context);
                        }
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                        handler.postDelayed(timeoutTask, 3000);
                        GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneSet(GlobalData.editHome.mHomeId, ActionFullType.INSERT, phoneNum, GlobalData.verifyPasswordVcAckInfo.getSession());
                        break;
                    default:
                        break;
                }
                break;
            case "voiceAlarmDevPhoneSetRespOk":
                // Reports success to the screen that started this one for a result.
                setResult(RESULT_OK);
                finish();
            default:
                break;
        }
    }


}
