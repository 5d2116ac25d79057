/*
 * Registration step that takes the SMS verification code for the account entered on the
 * InputPhoneNumber page, which it reaches through phoneInput. showSendTip displays the masked
 * account and starts a 60-second countdown that disables the resend button. That button requests a
 * new REGISTER code, while next parses the typed code, copies it into phoneInput.regionCode and
 * submits it for verification. The back arrow returns the pager to page 0.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.VerifyCodeActionType;

/**
 * 输入短信验证码界面
 */
@SuppressLint("ValidFragment")
public class RegisterSmsFragment extends BaseFragment {
    private InputPhoneNumber phoneInput;
    private TextView getCodeButton;
    private EditText codeTextInput;
    private Boolean canGetCode = true;
    private TextView verifySendTip;
    private CommonToolbar toolbar;
    private InputMethodManager inputMethodManager;
    private CommonViewPager viewPager;
    /**
     * True while no countdown is running. showSendTip starts the timer only when it is true and
     * then clears it, and onFinish sets it back, so repeated calls never restart a running count.
     */
    private boolean canStartCountdown = true;

    public RegisterSmsFragment(CommonViewPager viewPager, InputPhoneNumber phoneInput) {
        this.viewPager = viewPager;
        this.phoneInput = phoneInput;
    }

    /**
     * Runs for 60 000 ms in 1000 ms ticks. The button shows the seconds left with no brackets,
     * directly before the text; for example, 30 000 ms left gives "30" followed by the
     * again-get-code string.
     */
    private CountDownTimer countDownTimer = new CountDownTimer((long) 60 * 1000, (long) 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            getCodeButton.setText(millisUntilFinished / (long) 1000 + getResources().getString(R.string.text_again_get_code));
        }

        @Override
        public void onFinish() {
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.text_register_get_code);
            canStartCountdown = true;
        }
    };

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.register_sms_frg, null);

    }

    @Override
    public void onDestroy() {
        // Cancelling here stops onTick and onFinish from touching the button after the fragment is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Relies on initView having run, since codeTextInput and inputMethodManager are set there.
        if (isVisible) {
            codeTextInput.requestFocus();
            inputMethodManager.showSoftInput(codeTextInput, 1);
        }
    }

    @Override
    public void initData() {
    }

    /**
     * 显示发送通知
     */
    public void showSendTip() {
        // Takes the account from the phone page and masks all but its first 3 and last 2
        // characters, e.g. "13800138000" becomes "138*******00". The account needs at least 9
        // characters or substring(9) throws.
        String phone = phoneInput.getAccount();
        String head = phone.substring(0, 3);
        String tail = phone.substring(9, phone.length());
        String combinationTele = head + "*******" + tail;
        verifySendTip.setText(getString(R.string.text_please_input) + combinationTele + getString(R.string.text_receiver_code));
        verifySendTip.setVisibility(View.VISIBLE);
        if (canStartCountdown) {
            countDownTimer.start();
            canStartCountdown = false;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code:
                // The get-code button has the id code, while the text field is code_text. A tap
                // asks for a fresh REGISTER code for the same account and does not touch the
                // countdown.
                if (canGetCode) {
                    GlobalData.soLib.userHandle.userGetVerifyCode(phoneInput.getAccount(),
                            VerifyCodeActionType.REGISTER, GlobalData.languageType, GlobalData.companyType);
                }
                break;
            case R.id.next:
                // Empty input is ignored. The raw text is parsed as an int and also stored on the
                // phone page as regionCode before it is submitted.
                if (codeTextInput.getText().toString().length() == 0) {
                    return;
                }
                int code = Integer.valueOf(codeTextInput.getText()
                        .toString());
                phoneInput.regionCode = code;
                GlobalData.soLib.userHandle.userVerifyVc(phoneInput.getAccount(), code,
                        VerifyCodeActionType.REGISTER, GlobalData.companyType);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initView(View view) {
        getCodeButton = view.findViewById(R.id.code);
        codeTextInput = view.findViewById(R.id.code_text);
        toolbar = view.findViewById(R.id.viewbar);
        verifySendTip = view.findViewById(R.id.verify_send_tip);
        view.findViewById(R.id.next).setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {

            @Override
            public void leftClick() {
                viewPager.setCurrentItem(0);
            }
        });

        // The input method service comes from the activity field inherited from BaseFragment.
        inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Removes any spaces from the code as it is typed. The setText call re-enters the watcher
        // once with clean text and then stops, and the caret goes to where the edit began.
        codeTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 去掉输入中的空格
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String temp = "";
                    for (int i = 0; i < str.length; i++) {
                        temp += str[i];
                    }
                    codeTextInput.setText(temp);
                    // 新的光标位置
                    codeTextInput.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
}
