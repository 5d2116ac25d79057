/*
 * Serves as the final page of two flows. It collects a new password twice, checks it, then either
 * resets the password or registers the account through the native user handle. Each constructor
 * sets only one of phoneNumberFragment and resetPasswordFragment; a non-null resetPasswordFragment
 * selects the reset path. No server reply is handled here.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.RegisterInfo;

/**
 * 输入新密码fragment
 */
@SuppressLint("ValidFragment")
public class ConfirmPasswordFragment extends BaseFragment {

    private CommonViewPager viewPager;
    private EditText passwordEdit;
    private EditText passwordAgainEdit;
    //用于注册用的
    private InputPhoneNumber phoneNumberFragment;
    //用于重置密码用的
    private FindPasswordFragment resetPasswordFragment;

    @Override
    public void initData() {

    }

    @Override
    protected void initView(View view) {
        passwordEdit = (EditText) view.findViewById(R.id.psw);
        CommonToolbar viewbar = (CommonToolbar) view.findViewById(R.id.title);
        passwordAgainEdit = (EditText) view.findViewById(R.id.psw_again);
        view.findViewById(R.id.next).setOnClickListener(this);
        viewbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Back returns to page 0 and skips the code page.
                viewPager.setCurrentItem(0);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                String password = passwordEdit.getText().toString().trim();
                String passwordAgain = passwordAgainEdit.getText().toString().trim();
                // Checks run in a fixed order: mismatch, then too short, then too long. For
                // example, "abc" against "abd" reports only the mismatch. Lengths are counted
                // after trim, and 6 to 20 characters are accepted, so 6 passes and 21 fails.
                if (!password.equals(passwordAgain)) {
                    ToastUtils.show(activity, R.string.text_input_psw_no_difference);
                } else if (password.length() < 6) {
                    ToastUtils.show(activity, R.string.text_input_psw_length_small);
                } else if (password.length() > 20) {
                    ToastUtils.show(activity, R.string.text_input_psw_length_big);
                } else {
                    //如果是重置密码进来的
                    if (resetPasswordFragment != null) {
                        // A reset needs the session from the code-verification reply; without that
                        // reply the click does nothing.
                        if (null == GlobalData.verifyPasswordVcAckInfo) {
                            return;
                        }
                        // The password is read from the second field, which the equality check has
                        // already matched to the first.
                        GlobalData.soLib.userHandle.userResetPassword(passwordAgainEdit.getText().toString()
                                .trim(), GlobalData.verifyPasswordVcAckInfo.mSession, GlobalData.companyType);
                    } else {
                        //用于注册用的
                        RegisterInfo info = new RegisterInfo(phoneNumberFragment.registerType,
                                phoneNumberFragment.getAccount(), passwordAgainEdit.getText().toString().trim(),
                                phoneNumberFragment.regionCode, GlobalData.languageType, GlobalData.companyType);
                        GlobalData.soLib.userHandle.userRegister(info);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.confirm_pwd_frg, null);
    }


    public ConfirmPasswordFragment(CommonViewPager viewpager, InputPhoneNumber phoneNumberFragment) {
        this.phoneNumberFragment = phoneNumberFragment;
        this.viewPager = viewpager;
    }

    public ConfirmPasswordFragment(CommonViewPager viewpager, FindPasswordFragment resetPasswordFragment) {
        this.viewPager = viewpager;
        this.resetPasswordFragment = resetPasswordFragment;
    }
}
