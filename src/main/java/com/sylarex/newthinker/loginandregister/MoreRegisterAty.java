/*
 * Runs the registration flow as a pager with three pages: account entry, verification code and
 * password entry. The account fragment is shared by all three pages, and both the other pages and
 * this activity read its registerType and account text. onCreate registers three broadcast actions
 * for server replies. onMyReceive reads the matching result from GlobalData and then shows a
 * toast, moves the pager, or finishes with result code 2 and the account under "userName".
 * initView has to run after setContentView, because it looks the pager up in that layout.
 */
package com.sylarex.newthinker.loginandregister;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.fragment.ConfirmPasswordFragment;
import com.sylarex.newthinker.loginandregister.fragment.InputPhoneNumber;
import com.sylarex.newthinker.loginandregister.fragment.RegisterSmsFragment;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.RegisterType;

import java.util.ArrayList;
import java.util.List;

public class MoreRegisterAty extends BaseActivity {

    @Override
    public void initView() {

        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        // The code page and the password page both get the account fragment, so they can read the
        // entered account and registerType when they act.
        phoneNumberFragment = new InputPhoneNumber(viewPager);
        verifyCodeFragment = new RegisterSmsFragment(viewPager, phoneNumberFragment);
        // The order of these adds fixes the page indexes: 0 is account, 1 is code and 2 is
        // password. The setCurrentItem(1) and setCurrentItem(2) calls in the fragments and in
        // onMyReceive depend on this order.
        fragments.add(phoneNumberFragment);
        fragments.add(verifyCodeFragment);
        fragments.add(new ConfirmPasswordFragment(viewPager, phoneNumberFragment));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setScanScroll(false);
        // A limit equal to the page count keeps all three fragments alive. Their views stay
        // available, so getAccount() still works while another page is showing.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setCurrentItem(0);
        // Returning true consumes every touch that reaches the pager, so the pager's own touch
        // handling never runs for these events.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //触摸时收起软键盘
                    if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                        inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);;
                    }
                }
                return true;
            }
        });
    }

    private List<Fragment> fragments = new ArrayList<>();
    private InputMethodManager inputMethodManager = null;
    private CommonViewPager viewPager;
    private InputPhoneNumber phoneNumberFragment;
    private RegisterSmsFragment verifyCodeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        IntentFilter intentFilter = new IntentFilter();
        // These action strings must match the cases in onMyReceive exactly; any other action is
        // never received here.
        intentFilter.addAction("onUserRegisterResponse");
        intentFilter.addAction("onUserGetVcResponse");
        intentFilter.addAction("onUserVerifyPasswdvcResponse");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Each case reads its result from GlobalData rather than from the intent, so the matching
        // GlobalData field must already be set when the broadcast arrives.
        switch (intent.getAction()) {
            case "onUserRegisterResponse":
                switch (GlobalData.registerState) {
                    case OK:
                        //如果是邮箱，弹出提示界面
                        if(phoneNumberFragment.registerType == RegisterType.EMAIL) {
                            // An email registration delivers its result only after the user
                            // confirms this dialog. Dismissing the dialog any other way leaves the
                            // activity open.
                            AlertDialog.Builder emailDg = new AlertDialog.Builder(context);
                            emailDg.setTitle(R.string.text_tip);
                            emailDg.setMessage(R.string.text_hint_email_verify);
                            emailDg.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent();
                                    intent.putExtra("userName", phoneNumberFragment.getAccount());
                                    setResult(2, intent);
                                    finish();
                                }
                            });
                            emailDg.create().show();
                        }else {
                            // A phone registration returns at once, with the same result code 2
                            // and "userName" extra as the email dialog path.
                            Intent intent2 = new Intent();
                            intent2.putExtra("userName", phoneNumberFragment.getAccount());
                            setResult(2, intent2);
                            finish();
                        }
                        break;
                    // Error states only show a toast and keep the current page, so the user can
                    // correct the input and submit again. Unlisted states are ignored.
                    case VCODE_ERR:
                        ToastUtils.show(context, R.string.text_code_err);
                        break;
                    case CONTENT_ERR:
                        ToastUtils.show(context, R.string.text_info_err);
                        break;
                    case DUPBLE_ERR:
                        ToastUtils.show(context, R.string.text_user_already_register);
                        break;
                    default:
                        break;
                }
                break;

            case "onUserGetVcResponse":
                switch (GlobalData.verifyCodeState) {
                    case OK:
                        verifyCodeFragment.showSendTip();
                        // An email account gets two toasts in a row: first the email-specific
                        // hint, then the general message.
                        if (phoneNumberFragment.registerType == RegisterType.EMAIL) {
                            ToastUtils.show(context, R.string.text_email_set_psw);
                        }
                        ToastUtils.show(context, R.string.text_please_look_msg_get_code);
                        break;
                    case SERVER_ERR:
                        ToastUtils.show(context, R.string.text_send_err);
                        break;
                    // If registerType is neither PHONE nor EMAIL, this state shows nothing.
                    case PHONE_ALREADY_RIGESTER:
                        if (phoneNumberFragment.registerType == RegisterType.PHONE) {
                            ToastUtils.show(context, R.string.text_phone_already_exist);
                        }
                        if (phoneNumberFragment.registerType == RegisterType.EMAIL) {
                            ToastUtils.show(context, R.string.text_email_already_exist);
                        }

                        break;
                    default:
                        break;
                }
                break;

            case "onUserVerifyPasswdvcResponse":
                switch (GlobalData.verifyPasswordVcAckInfo.getStatus()) {
                    case USERCMD_STATE_OK:
                        // A successful code check moves the pager to index 2, the password page.
                        viewPager.setCurrentItem(2);
                        break;
                    case USERCMD_STATE_ERR:
                        ToastUtils.show(context, R.string.text_code_err);
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        ToastUtils.show(context, R.string.text_code_lose);
                        break;
                    default:
                        break;
                }
                break;
        }
    }
}
