/*
 * Second page of the find-password flow: the user types a phone number, asks for a GET_PASSWD
 * verification code, then submits the code for checking. A get-code click stores the trimmed
 * number in phone, arms a six-second timeout and sets a flag so that a countdown may start.
 * onVerifyCodeResult reads the outcome from the shared GlobalData.verifyCodeState and cancels the
 * timeout. For email accounts it then finishes the activity; for phone accounts it shows the
 * masked number and starts a 60-second resend countdown. The back arrow hides the keyboard and
 * returns the shared pager to page 0.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.RegisterType;
import com.gl.VerifyCodeActionType;

/**
 * 输入手机号码界面
 */
@SuppressLint({"InflateParams", "ValidFragment"})
public class FindPasswordFragment extends BaseFragment {
    private CommonViewPager viewPager;
    private EditText phoneNumberInput;
    private TextView getCodeButton;
    private String phone;
    private TextView verifySendTip;
    private EditText codeInput;
    // Set to true when a code request is sent. onVerifyCodeResult starts the countdown only while
    // it is true and then clears it, so a repeated OK result does not restart a running timer;
    // onFinish clears it as well.
    private boolean isCodeCountingDown = false;
    // Main-thread handler for timeoutRunnable, which is posted on each code request and removed
    // when a result arrives or the fragment is destroyed.
    private Handler handler = new Handler();
    private InputMethodManager inputMethodManager;
    private CommonToolbar toolbar;
    // Supplies registerType, which decides whether an OK result means an email was sent or an SMS
    // code was sent.
    private FindPswChooseFragment registerStepFragment;


    // Both arguments are kept for the fragment's whole life. leftClick uses the pager and
    // onVerifyCodeResult reads registerType from the step fragment, neither with a null check.
    public FindPasswordFragment(CommonViewPager viewPager, FindPswChooseFragment registerStepFragment) {
        this.viewPager = viewPager;
        this.registerStepFragment = registerStepFragment;
    }

    // Fires 6000 ms after a code request unless a result removes it first, and then shows a
    // network-timeout error HUD.
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_net_out_time), false);
        }
    };

    // Runs for 60 000 ms and ticks every 1000 ms. Each tick keeps the button disabled and shows
    // the whole seconds left; for example, 45 000 ms left gives "(45)" followed by the
    // again-get-code text.
    private CountDownTimer countDownTimer = new CountDownTimer((long) 60 * 1000, (long) 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            getCodeButton.setText("(" + millisUntilFinished / (long) 1000 + ")" + getResources().getString(R.string.text_again_get_code));
        }

        @Override
        public void onFinish() {
            // When the count ends, the button works again and the flag is cleared, so a new count
            // needs a new request to set it.
            getCodeButton.setEnabled(true);
            getCodeButton.setText(R.string.text_register_get_code);
            isCodeCountingDown = false;
        }
    };

    @Override
    public void initData() {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void initView(View view) {
        getCodeButton = view.findViewById(R.id.getcode);
        codeInput = view.findViewById(R.id.code);
        verifySendTip = view.findViewById(R.id.verify_send_tip);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        phoneNumberInput = view.findViewById(R.id.telephone_number);
        toolbar = view.findViewById(R.id.viewbar);

        // Strips every space the user types or pastes. The setText call re-enters this callback,
        // but the new text has no spaces, so it stops after one pass.
        phoneNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 去掉输入中的空格
                if (s.toString().contains(" ")) {
                    // split drops the empty parts, so joining the pieces removes every space: "138
                    // 0013 8000" becomes "13800138000".
                    String[] str = s.toString().split(" ");
                    String temp = "";
                    for (int i = 0; i < str.length; i++) {
                        temp += str[i];
                    }
                    // After the cleaned text is set, the caret is moved to start, the offset where
                    // the edit began.
                    phoneNumberInput.setText(temp);
                    // 新的光标位置
                    phoneNumberInput.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);
        // Both the next button and the get-code button are routed to onClick below, which tells
        // them apart by view id.
        getCodeButton.setOnClickListener(this);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                inputMethodManager.hideSoftInputFromWindow(phoneNumberInput.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                viewPager.setCurrentItem(0);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removing the pending timeout and cancelling the timer stops either one from using
        // resources or views after the fragment is gone.
        handler.removeCallbacks(timeoutRunnable);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        // Each time this page becomes visible, focus moves to the phone field and the keyboard is
        // raised. This relies on initView having already set phoneNumberInput and
        // inputMethodManager.
        if (isVisible) {
            phoneNumberInput.requestFocus();
            inputMethodManager.showSoftInput(phoneNumberInput, 1);
        }


    }

    /**
     * 验证码结果回调
     */
    public void onVerifyCodeResult() {
        // The timeout is removed before the switch, so any outcome, errors included, suppresses
        // the timeout HUD.
        handler.removeCallbacks(timeoutRunnable);
        switch (GlobalData.verifyCodeState) {
            case OK:
                // For email accounts the reset email has already been sent, so the activity closes
                // and no countdown runs.
                if (registerStepFragment.registerType == RegisterType.EMAIL) {
                    ToastUtils.show(activity, R.string.text_already_send_email_again_pwd);
                    activity.finish();
                }
                if (registerStepFragment.registerType == RegisterType.PHONE) {
                    // Masks the stored number as its first 3 and last 2 characters around seven
                    // asterisks, e.g. "13800138000" becomes "138*******00". phone must first be
                    // set by a get-code click, because substring(9) needs at least 9 characters.
                    String head = phone.substring(0, 3);
                    String tail = phone.substring(9, phone.length());
                    String StrInput = head + "*******" + tail;
                    verifySendTip.setText(getString(R.string.text_please_input) + StrInput + getString(R.string.text_receiver_code));
                    verifySendTip.setVisibility(View.VISIBLE);
                    if (isCodeCountingDown) {
                        countDownTimer.start();
                        isCodeCountingDown = false;
                    }
                    ToastUtils.show(activity, R.string.text_please_look_msg_get_code);
                }
                break;

            case SERVER_ERR:
                ToastUtils.show(activity, R.string.text_send_err);
                break;
            // This case has no break, but it only falls into the empty default.
            case PHONE_NOT_RIGESTER:
                ToastUtils.show(activity, R.string.text_this_user_no_register);

            default:
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.find_passwd_frg, null);
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.getcode:
                // After trimming, the number must be exactly 11 characters long and pass
                // isPhoneNumber before any request is sent.
                phone = phoneNumberInput.getText().toString().trim();
                if (phone.length() != 11 || !LoginAndRegistUtils.isPhoneNumber(phone)) {
                    ToastUtils.show(activity, R.string.text_input_phone_error);
                } else {
                    // After sending, the timeout is armed and the flag is set so that the coming
                    // OK result starts the countdown.
                    GlobalData.soLib.userHandle.userGetVerifyCode(phoneNumberInput.getText().toString().trim(), VerifyCodeActionType.GET_PASSWD, GlobalData.languageType, GlobalData.companyType);
                    handler.postDelayed(timeoutRunnable, 6000);
                    isCodeCountingDown = true;
                }
                break;
            case R.id.next:
                // An empty code field does nothing. Otherwise the trimmed text is parsed as an int
                // and sent for GET_PASSWD checking, together with the number read again from the
                // field.
                if (codeInput.getText().toString().length() == 0) {

                    return;
                }
                int code = Integer.valueOf(codeInput.getText().toString().trim());
                GlobalData.soLib.userHandle.userVerifyVc(phoneNumberInput.getText().toString().trim(), code,
                        VerifyCodeActionType.GET_PASSWD, GlobalData.companyType);
                break;
        }

    }
}
